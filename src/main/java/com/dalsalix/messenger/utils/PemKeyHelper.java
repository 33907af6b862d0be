/*
 * Converts RSA keys to and from PEM text with Bouncy Castle and runs single-block RSA encryption
 * and decryption through the JCE Cipher. The two parse methods turn PEM strings into the JCA key
 * objects the four cipher methods take, and getPemKeyString turns a key back into PEM text. The
 * only shared state is the static transformation name.
 */
package com.dalsalix.messenger.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator;
import org.bouncycastle.util.io.pem.PemWriter;

public class PemKeyHelper {
	
	/**
	 * Each cipher method reads this field when it runs, so reassigning it changes every later
	 * call; PKCS#1 padding caps input at the key length in bytes minus 11, for example 245 bytes
	 * with a 2048-bit key, and longer content throws IllegalBlockSizeException.
	 */
	public static String CIPHER_RSA = "RSA/ECB/PKCS1Padding";
	
	public byte[] decryptByPrivateKey(PrivateKey privateKey, byte[] content)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return cipher.doFinal(content);
	}

	public byte[] decryptByPublicKey(PublicKey publicKey, byte[] content)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		return cipher.doFinal(content);
	}

	public byte[] encryptByPrivateKey(PrivateKey privateKey, byte[] content)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		return cipher.doFinal(content);
	}

	public byte[] encryptByPublicKey(PublicKey publicKey, byte[] content)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(content);
	}

	public String getPemKeyString(Key key) {
		String result = "";

		try {
			StringWriter writer = new StringWriter();
			PemWriter pemWriter = new PemWriter(writer);
			pemWriter.writeObject(new JcaMiscPEMGenerator(key));
			// Closing flushes the PemWriter's buffer into the StringWriter; reading the writer
			// before this could give incomplete text.
			pemWriter.close();
			result = writer.toString();
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Any failure while encoding is only printed, so callers get an empty string rather than
		// an exception.
		return result;
	}

	public PrivateKey parsePrivateKeyPemString(String privateKeyString) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException {
		// PEMParser yields a PEMKeyPair for an unencrypted traditional RSA key-pair block; other
		// PEM types fail this cast with ClassCastException, and text with no PEM block gives null
		// and a NullPointerException on the next line.
		PEMKeyPair pemKeyPair = (PEMKeyPair) new PEMParser(new StringReader(
				privateKeyString)).readObject();
		KeySpec keySpec = new PKCS8EncodedKeySpec(pemKeyPair
				.getPrivateKeyInfo().getEncoded());
		KeyFactory keyFactory = KeyFactory
				.getInstance("RSA");
		return (PrivateKey) keyFactory.generatePrivate(keySpec);

	}

	public PublicKey parsePublicKeyPemString(String publicKeyPemString) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException {
		SubjectPublicKeyInfo pemKeyPair = (SubjectPublicKeyInfo) new PEMParser(
				new StringReader(publicKeyPemString)).readObject();
		// The parsed object's DER encoding is already the X.509 SubjectPublicKeyInfo layout
		// X509EncodedKeySpec expects; a block of any other type fails the cast above.
		KeySpec keySpec = new X509EncodedKeySpec(pemKeyPair.getEncoded());
		KeyFactory keyFactory = KeyFactory
				.getInstance("RSA");
		return (PublicKey) keyFactory.generatePublic(keySpec);

	}

}
