/*
 * Answers the four steps of an auth-key exchange for several clients at once, keeping each
 * client's progress in a map keyed by the hex of its 16-byte nonce. Step 1 creates that entry with
 * two distinct 31-bit primes, smaller first. Step 2 finds it again by nonce and server nonce,
 * checks the factors and the RSA-decrypted inner answer, derives the AES key and IV from the new
 * and server nonces, and picks the Diffie-Hellman secret. Step 3 needs that secret; it decrypts
 * g_a and builds the shared key. The steps must come in order 1, 2, 3 for one nonce, since step 2
 * without step 1, or step 3 without step 2, fails with an IOException. The key of the latest step
 * 3 replaces lastKey, which is volatile so it can be read outside the lock that handle holds, and
 * step 4 only drops the nonce's entry.
 */
package server;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AuthKey;

/**
 * Server side of the auth-key exchange (methods noEnc.6.1 .. noEnc.6.4): pq of two primes below
 * 2^31, the stand-in's RSA key (test data; its public half is in the app's ServerPublicKeys),
 * Diffie-Hellman over the 2048-bit MODP group of RFC 3526 (group 14, g = 2) and AES-256-IGE.
 * Messages are read and written with protobuf's coded streams, fields as README.md lists them.
 */
class AuthKeyExchange {

    static final String PREFIX = "noEnc.6.";

    /** A method under PREFIX that is not one of the four steps. */
    static class UnknownStepException extends Exception {
    }

    static final BigInteger RSA_MODULUS = new BigInteger(""
            + "9ebf1388a63ce8e732808d5ef8e5015f50a8082da970280ab4eea67b3d3d2717"
            + "24ad013d0ccbc38acf71be62ce2a368a011c016695fe623d10338a5e35e838c9"
            + "c08327f725ff4945027dd1986f82f46cb27db58c8b9574d15fb98f026681ecc8"
            + "c2c72ed22987a6434eb8b36a2addaf0bcf5c62e563f781fd4244a4450abf3cbf"
            + "4c2f8e1582cc15583f6d1889087a89f839c78688df2149db3b7b270a89380f8b"
            + "ddf2ecf95c3d8fffef1d9983e20ce513c20739391ee152d88be1e8f32a3143af"
            + "5d2e9882e0b021ef456a868b26f508d5e2d0c2d38d9882943517375e2e3966e1"
            + "364007e88b5fe0079b6c25c1f3009676e280f1b60883d7cec2c88f6b3a60b483", 16);
    static final BigInteger RSA_PUBLIC_EXPONENT = BigInteger.valueOf(0x10001);
    static final BigInteger RSA_PRIVATE_EXPONENT = new BigInteger(""
            + "2d4aec9285dbc5c2869b91ba6733efbaf792f9c262cafd4c661331578d96c51b"
            + "1ffbbc940e9d3f4d7ba29864d8831d772d4485a1ca14aa882c4c884e18fe08e0"
            + "876ce46f9507cc2a99c0b6ec7c8f2b435829f082b3d0bb63d6f6ba8c3f73127c"
            + "0ac189e50209bcb10ce4e5f684af2622832778e564d5aee0f3920ccc7b79d4d0"
            + "222de7e0b4326144cdbab28bddd471d2c99ed22dd8e454f34ef7f3517172b457"
            + "d1dd1e0e6ac2c09eabcd08ab4c3466458b78ce1307282d55f6719bbddc4a3b2e"
            + "5e463b979ff8ef03a8f7b996601e9d71221d91b2f9b349222f4c4569de8644c9"
            + "0a20b5b9be4c00d177eb10d32d93625bbb84ef7b26a4d43205167ee9af277c1", 16);
    /** Last 8 bytes (big-endian) of SHA-1(modulus bytes | exponent bytes), both unsigned. */
    static final long FINGERPRINT = readLong(Arrays.copyOfRange(
            sha1(unsigned(RSA_MODULUS), unsigned(RSA_PUBLIC_EXPONENT)), 12, 20), 0);

    /** RFC 3526 group 14: a 2048-bit safe prime, generator 2. */
    static final BigInteger DH_PRIME = new BigInteger(""
            + "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
            + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437"
            + "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
            + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05"
            + "98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB"
            + "9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
            + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF695581718"
            + "3995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
    static final int DH_G = 2;

    /** State of one exchange, keyed by the client nonce. */
    static class Handshake {
        byte[] nonce, serverNonce, newNonce, aesKey, aesIv;
        BigInteger pq, p, q, b;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handshake> handshakes = new HashMap<>();
    private volatile AuthKey lastKey;

    AuthKey lastKey() {
        return lastKey;
    }

    /** Answers step "1".."4" with the reply data; a bad request throws with the reason. */
    synchronized byte[] handle(String step, byte[] data) throws Exception {
        switch (step) {
            case "1": return requestPq(parse(data));
            case "2": return requestDhParams(parse(data));
            case "3": return clientDhParams(parse(data));
            case "4": return finish(parse(data));
            default: throw new UnknownStepException();
        }
    }

    /** 6.1 WrappedBytes{1 nonce} -> PackedMessage{1 nonce, 2 server_nonce, 3 pq, 4 fingerprint}. */
    private byte[] requestPq(Map<Integer, List<Object>> req) throws IOException {
        Handshake h = new Handshake();
        h.nonce = bytes(req, 1);
        if (h.nonce.length != 16) throw new IOException("nonce must be 16 bytes");
        h.serverNonce = randomBytes(16);
        h.p = BigInteger.probablePrime(31, random);
        do {
            h.q = BigInteger.probablePrime(31, random);
        } while (h.q.equals(h.p));
        if (h.p.compareTo(h.q) > 0) {
            BigInteger t = h.p;
            h.p = h.q;
            h.q = t;
        }
        h.pq = h.p.multiply(h.q);
        handshakes.put(hex(h.nonce), h);
        return packedMessage(h);
    }

    private static byte[] packedMessage(Handshake h) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, ByteString.copyFrom(h.nonce));
        out.writeBytes(2, ByteString.copyFrom(h.serverNonce));
        out.writeBytes(3, ByteString.copyFrom(unsigned(h.pq)));
        out.writeInt64(4, FINGERPRINT);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * 6.2 ListMessage{1 nonce, 2 server_nonce, 3 p, 4 q, 5 fingerprint, 6 RSA block} ->
     * ChainMessage{1 nonce, 2 server_nonce, 3 AES-IGE(SHA1(inner) | inner | padding)} with
     * inner = CompositeMessage{1 nonce, 2 server_nonce, 3 g, 4 dh_prime, 5 g_b, 6 server time ms}.
     */
    private byte[] requestDhParams(Map<Integer, List<Object>> req) throws IOException {
        Handshake h = handshake(req);
        checkFactors(h, req);
        if (varint(req, 5) != FINGERPRINT) throw new IOException("unknown key fingerprint " + varint(req, 5));
        BigInteger block = new BigInteger(1, bytes(req, 6));
        if (block.compareTo(RSA_MODULUS) >= 0) throw new IOException("RSA block not below the modulus");
        byte[] plain = fit(unsigned(block.modPow(RSA_PRIVATE_EXPONENT, RSA_MODULUS)), 255);
        byte[] inner = hashed(plain);
        if (inner == null) throw new IOException("bad RSA block hash");

        Map<Integer, List<Object>> container = parse(inner);
        Map<Integer, List<Object>> pqAnswer = parse(bytes(container, 1));
        if (!Arrays.equals(bytes(pqAnswer, 1), h.nonce) || !Arrays.equals(bytes(pqAnswer, 2), h.serverNonce)
                || !new BigInteger(1, bytes(pqAnswer, 3)).equals(h.pq) || varint(pqAnswer, 4) != FINGERPRINT) {
            throw new IOException("inner pq answer differs");
        }
        checkFactors(h, shift(container));
        h.newNonce = bytes(container, 4);
        if (h.newNonce.length != 32) throw new IOException("new_nonce must be 32 bytes");

        byte[] nn = h.newNonce, sn = h.serverNonce;
        byte[] a = sha1(nn, sn), b = sha1(sn, nn);
        h.aesKey = concat(a, Arrays.copyOfRange(b, 0, 12));
        h.aesIv = concat(Arrays.copyOfRange(b, 12, 20), sha1(nn, nn), Arrays.copyOfRange(nn, 0, 4));

        BigInteger gb;
        do {
            h.b = new BigInteger(2048, random);
            gb = BigInteger.valueOf(DH_G).modPow(h.b, DH_PRIME);
        } while (gb.compareTo(BigInteger.ONE) <= 0 || gb.compareTo(DH_PRIME.subtract(BigInteger.ONE)) >= 0);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, ByteString.copyFrom(h.nonce));
        out.writeBytes(2, ByteString.copyFrom(sn));
        out.writeInt32(3, DH_G);
        out.writeBytes(4, ByteString.copyFrom(unsigned(DH_PRIME)));
        out.writeBytes(5, ByteString.copyFrom(unsigned(gb)));
        out.writeInt64(6, System.currentTimeMillis());
        out.flush();
        byte[] answer = bytes.toByteArray();
        // The client parses everything after the hash, so the padding to whole AES blocks is an
        // unknown field (number 15, bytes) that its parser skips and its re-serialization drops.
        int pad = (16 - (20 + answer.length) % 16) % 16;
        if (pad == 1) pad = 17;
        byte[] padding = new byte[0];
        if (pad > 0) {
            padding = concat(new byte[]{(byte) (15 << 3 | 2), (byte) (pad - 2)}, randomBytes(pad - 2));
        }
        byte[] encrypted = igeEncrypt(concat(sha1(answer), answer, padding), h.aesKey, h.aesIv);
        return threeFields(h, encrypted);
    }

    /**
     * 6.3 ThreeBytesMessage{1 nonce, 2 server_nonce, 3 AES-IGE(SHA1(c) | int32 len | c | pad)}
     * with c = HeaderMessage{1 nonce, 2 server_nonce, 3 retry, 4 g_a} -> RecordMessage{1 nonce,
     * 2 server_nonce, 3 SHA1(new_nonce | 1 | SHA1(auth_key)[0:8])[4:20], 4 0, 5 0, 6 time ms}.
     */
    private byte[] clientDhParams(Map<Integer, List<Object>> req) throws IOException {
        Handshake h = handshake(req);
        if (h.b == null) throw new IOException("DH parameters were not requested");
        byte[] encrypted = bytes(req, 3);
        if (encrypted.length == 0 || encrypted.length % 16 != 0) throw new IOException("encrypted data not in whole blocks");
        byte[] inner = hashed(igeDecrypt(encrypted, h.aesKey, h.aesIv));
        if (inner == null) throw new IOException("bad client DH hash");
        Map<Integer, List<Object>> c = parse(inner);
        if (!Arrays.equals(bytes(c, 1), h.nonce) || !Arrays.equals(bytes(c, 2), h.serverNonce)) {
            throw new IOException("nonces differ in client DH data");
        }
        BigInteger ga = new BigInteger(1, bytes(c, 4));
        if (ga.compareTo(BigInteger.ONE) <= 0 || ga.compareTo(DH_PRIME.subtract(BigInteger.ONE)) >= 0) {
            throw new IOException("g_a out of range");
        }
        // the key is g_ab as unsigned big-endian bytes, zero-padded at the end to 256
        byte[] key = Arrays.copyOf(unsigned(ga.modPow(h.b, DH_PRIME)), 256);
        long keyId = readLong(xor8(h.newNonce, h.serverNonce), 0);
        byte[] keyHash = Arrays.copyOfRange(sha1(h.newNonce, new byte[]{1}, Arrays.copyOf(sha1(key), 8)), 4, 20);
        long now = System.currentTimeMillis();
        lastKey = new AuthKey(ByteString.copyFrom(key), keyId, now);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, ByteString.copyFrom(h.nonce));
        out.writeBytes(2, ByteString.copyFrom(h.serverNonce));
        out.writeBytes(3, ByteString.copyFrom(keyHash));
        out.writeInt32(4, 0);
        out.writeInt32(5, 0);
        out.writeInt64(6, now);
        out.flush();
        return bytes.toByteArray();
    }

    /** 6.4 BytesValue{1 nonce}: the exchange is over; empty answer. */
    private byte[] finish(Map<Integer, List<Object>> req) throws IOException {
        handshakes.remove(hex(bytes(req, 1)));
        return new byte[0];
    }

    private Handshake handshake(Map<Integer, List<Object>> req) throws IOException {
        Handshake h = handshakes.get(hex(bytes(req, 1)));
        if (h == null) throw new IOException("unknown nonce");
        if (!Arrays.equals(bytes(req, 2), h.serverNonce)) throw new IOException("wrong server nonce");
        return h;
    }

    /** Fields 3 and 4 must be the one pq's factors, smaller first. */
    private static void checkFactors(Handshake h, Map<Integer, List<Object>> m) throws IOException {
        List<Object> ps = m.get(3), qs = m.get(4);
        if (ps == null || qs == null || ps.size() != 1 || qs.size() != 1
                || !new BigInteger(1, ((ByteString) ps.get(0)).toByteArray()).equals(h.p)
                || !new BigInteger(1, ((ByteString) qs.get(0)).toByteArray()).equals(h.q)) {
            throw new IOException("wrong factors of pq");
        }
    }

    /** ContainerMessage has p and q as fields 2 and 3; renumbered to 3 and 4 for checkFactors. */
    private static Map<Integer, List<Object>> shift(Map<Integer, List<Object>> container) {
        Map<Integer, List<Object>> m = new HashMap<>();
        if (container.containsKey(2)) m.put(3, container.get(2));
        if (container.containsKey(3)) m.put(4, container.get(3));
        return m;
    }

    private static byte[] threeFields(Handshake h, byte[] third) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, ByteString.copyFrom(h.nonce));
        out.writeBytes(2, ByteString.copyFrom(h.serverNonce));
        out.writeBytes(3, ByteString.copyFrom(third));
        out.flush();
        return bytes.toByteArray();
    }

    /** SHA1(d) | int32 len | d | anything: returns d when the hash matches, else null. */
    private static byte[] hashed(byte[] plain) {
        if (plain.length < 24) return null;
        int len = (int) (readLong(new byte[]{0, 0, 0, 0, plain[20], plain[21], plain[22], plain[23]}, 0));
        if (len < 0 || len > plain.length - 24) return null;
        byte[] d = Arrays.copyOfRange(plain, 24, 24 + len);
        return Arrays.equals(sha1(d), Arrays.copyOf(plain, 20)) ? d : null;
    }

    // ---- protobuf fields: varints as Long, length-delimited as ByteString ----

    static Map<Integer, List<Object>> parse(byte[] data) throws IOException {
        Map<Integer, List<Object>> fields = new HashMap<>();
        CodedInputStream in = CodedInputStream.newInstance(data);
        for (int tag; (tag = in.readTag()) != 0; ) {
            Object value;
            switch (tag & 7) {
                case 0: value = in.readRawVarint64(); break;
                case 1: value = in.readRawLittleEndian64(); break;
                case 2: value = in.readBytes(); break;
                case 5: value = (long) in.readRawLittleEndian32(); break;
                default: throw new IOException("unsupported wire type in tag " + tag);
            }
            List<Object> list = fields.get(tag >>> 3);
            if (list == null) fields.put(tag >>> 3, list = new ArrayList<>());
            list.add(value);
        }
        return fields;
    }

    private static byte[] bytes(Map<Integer, List<Object>> m, int field) throws IOException {
        List<Object> list = m.get(field);
        if (list == null || !(list.get(list.size() - 1) instanceof ByteString)) {
            throw new IOException("missing bytes field " + field);
        }
        return ((ByteString) list.get(list.size() - 1)).toByteArray();
    }

    private static long varint(Map<Integer, List<Object>> m, int field) throws IOException {
        List<Object> list = m.get(field);
        if (list == null || !(list.get(list.size() - 1) instanceof Long)) throw new IOException("missing field " + field);
        return (Long) list.get(list.size() - 1);
    }

    // ---- crypto helpers ----

    /** AES-256-IGE: c_i = E(p_i ^ c_(i-1)) ^ p_(i-1), with c_0 = iv[0:16], p_0 = iv[16:32]. */
    static byte[] igeEncrypt(byte[] data, byte[] key, byte[] iv) {
        return ige(data, key, iv, true);
    }

    static byte[] igeDecrypt(byte[] data, byte[] key, byte[] iv) {
        return ige(data, key, iv, false);
    }

    private static byte[] ige(byte[] data, byte[] key, byte[] iv, boolean encrypt) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // before: XORed into the input block; after: XORed into the output block
            byte[] before = Arrays.copyOfRange(iv, encrypt ? 0 : 16, encrypt ? 16 : 32);
            byte[] after = Arrays.copyOfRange(iv, encrypt ? 16 : 0, encrypt ? 32 : 16);
            byte[] out = new byte[data.length];
            for (int i = 0; i + 16 <= data.length; i += 16) {
                byte[] in = Arrays.copyOfRange(data, i, i + 16);
                byte[] x = new byte[16];
                for (int j = 0; j < 16; j++) x[j] = (byte) (in[j] ^ before[j]);
                byte[] y = aes.doFinal(x);
                for (int j = 0; j < 16; j++) y[j] ^= after[j];
                System.arraycopy(y, 0, out, i, 16);
                before = y;
                after = in;
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha1(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            for (byte[] p : parts) md.update(p);
            return md.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Unsigned big-endian bytes (no sign byte). */
    static byte[] unsigned(BigInteger n) {
        byte[] b = n.toByteArray();
        return b.length > 1 && b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }

    /** Left-pads with zeros to at least length bytes. */
    private static byte[] fit(byte[] b, int length) {
        if (b.length >= length) return b;
        byte[] r = new byte[length];
        System.arraycopy(b, 0, r, length - b.length, b.length);
        return r;
    }

    static long readLong(byte[] b, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | (b[off + i] & 0xff);
        return v;
    }

    private static byte[] xor8(byte[] a, byte[] b) {
        byte[] r = new byte[8];
        for (int i = 0; i < 8; i++) r[i] = (byte) (a[i] ^ b[i]);
        return r;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
