/*
 * Encrypts and decrypts a payload plus header for a session, using an auth key fetched once from
 * the AuthTokenService and then cached. serialize packs both arrays into a length-prefixed block
 * and hashes it to a 16-byte message key. It then derives an AES key and IV from four digests that
 * mix the message key with slices of the auth key, and writes the type, session id, message key
 * and AES-IGE ciphertext. deserialize reads that layout, rebuilds the same key material, decrypts,
 * and overwrites payload and header on this instance. serialize returns null on any exception;
 * deserialize returns null on a bad length, type, key or decoding and throws SecurityException on
 * a checksum mismatch.
 */
package unnamed;

/**
 * Encrypted Payload Wrapper
 */
public class EncryptedPayload {

    private AuthTokenService tokenService = null;
    private long sessionId = 0;
    /**
     * Written as the first output byte; deserialize rejects any value other than 1.
     */
    private byte encryptType = 1;
    private byte[] payload = null;
    private byte[] header = null;
    /**
     * Applied after the block is built and before it is hashed, so the message key covers the
     * transformed bytes.
     */
    private PayloadCipher cipher = null; // 二次加密工具
    /**
     * Start of the auth key slices used when encrypting; decrypting starts at 8 - keyOffset
     * instead. A side with offset 0 therefore encrypts with bytes from 0 and decrypts with bytes
     * from 8, and a peer with offset 8 does the reverse, so each reads the other's messages. The
     * last slice ends at offset + 128, so the key must be at least that long.
     */
    private int keyOffset = 0;
    /**
     * Filled on first use and never refetched, so a later message carrying another session id
     * still uses the first key obtained.
     */
    private byte[] cachedAuthKey = null;
    private boolean debug = false;

    public EncryptedPayload(long sessionId, AuthTokenService tokenService, int keyOffset) {
        this.sessionId = sessionId;
        this.tokenService = tokenService;
        this.keyOffset = keyOffset;
    }

    public EncryptedPayload(AuthTokenService tokenService, int keyOffset) {
        this.tokenService = tokenService;
        this.keyOffset = keyOffset;
    }

    public byte[] getHeader() {
        return header;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Returns null when both payload and header are null or empty.
     */
    public byte[] serialize() {
        if ((payload == null || payload.length == 0) && (header == null || header.length == 0)) {
            return null;
        }

        try {
            byte[] authKey = fetchAuthKey();
            if (authKey == null) {
                log("serialize:authkey null");
                return null;
            }
            byte[] plainText = buildBlock();
            // The message key is bytes 4 to 20 of the SHA-1 of the unpadded block. It is sent in
            // clear so the receiver can derive the same AES key and IV.
            byte[] msgKey = CryptoUtil.copyRange(CryptoUtil.sha1(plainText), 4, 16);
            Digest digest = new Digest();
            byte[] nah0 = digest.update(new byte[][] { msgKey, CryptoUtil.copyRange(authKey, keyOffset, 32) }).digest();
            byte[] nah1 = digest.reset().update(new byte[][] { CryptoUtil.copyRange(authKey, keyOffset + 32, 16), msgKey,
                    CryptoUtil.copyRange(authKey, keyOffset + 48, 16) }).digest();
            byte[] nah2 = digest.reset().update(new byte[][] { CryptoUtil.copyRange(authKey, keyOffset + 64, 32), msgKey }).digest();
            byte[] nah3 = digest.reset().update(new byte[][] { msgKey, CryptoUtil.copyRange(authKey, keyOffset + 96, 32) })
                    .digest();

            // Taking copyRange arguments as array, offset, length, the AES key joins 8 + 12 + 12 =
            // 32 digest bytes and the IV joins 12 + 8 + 4 + 8 = 32. deserialize must pick the same
            // ranges in the same order.
            byte[] aesKey = CryptoUtil.concat(CryptoUtil.copyRange(nah0, 0, 8), CryptoUtil.copyRange(nah1, 8, 12),
                    CryptoUtil.copyRange(nah2, 4, 12));
            byte[] aesIv = CryptoUtil.concat(CryptoUtil.copyRange(nah0, 8, 12), CryptoUtil.copyRange(nah1, 0, 8),
                    CryptoUtil.copyRange(nah2, 16, 4), CryptoUtil.copyRange(nah3, 0, 8));

            // IGE mode works on whole 16-byte blocks, so the block is padded before encryption.
            byte[] alignedPlainText = CryptoUtil.padTo(plainText, 16);
            byte[] encoded = CryptoUtil.aesIgeEncrypt(alignedPlainText, aesIv, aesKey);
            if (encoded == null) {
                log("serialize:encoded null");
                return null;
            }
            ByteBuffer c = new ByteBuffer();
            // Output is 1 type byte, 8 session-id bytes, 16 message-key bytes, then the
            // ciphertext. That is 25 bytes of overhead, matching the minimum length in
            // deserialize.
            byte[] res = new byte[1 + 8 + 16 + encoded.length];
            c.wrap(res);
            c.writeByte(encryptType);
            c.writeLong(sessionId);
            c.writeBytes(msgKey);
            c.writeBytes(encoded);
            return res;
        } catch (Exception e) {
            log("serialize: Exception" + e);
            return null;
        }
    }

    /**
     * Returns null when there is no token service. A null from getAuthKey is not cached, so the
     * next call asks again.
     */
    private byte[] fetchAuthKey() {
        if (cachedAuthKey == null) {
            if (tokenService == null) {
                System.err.println("error need authTokenService to decrypt message,but got a null service!");
                return null;
            }
            cachedAuthKey = tokenService.getAuthKey(sessionId);
        }
        return cachedAuthKey;
    }

    private byte[] buildBlock() {
        ByteBuffer c = new ByteBuffer();
        // Two 4-byte length prefixes plus both arrays. The payload is written first and the header
        // second, and deserialize reads them in that order.
        byte[] literal = new byte[8 + (header != null ? header.length : 0) + (payload != null ? payload.length : 0)];
        c.wrap(literal);
        c.writeSizedBytes(payload);
        c.writeSizedBytes(header);
        byte[] rawData = literal;
        if (cipher != null) {
            rawData = cipher.encrypt(literal);
        }
        return rawData;
    }

    public EncryptedPayload deserialize(byte data[], boolean verifyChecksum) {
        // 25 bytes is the fixed header with no ciphertext.
        if (data == null || data.length < (1 + 8 + 16)) {
            if (data == null) {
                log("deserialize:data null");
            } else {
                log("deserialize:data length:" + data.length);
            }
            return null;
        }

        ByteBuffer c = new ByteBuffer();
        c.wrap(data);
        try {
            encryptType = c.readByte();
            if (encryptType != 1) {
                log("deserialize:msgEncrypType!=kENCRYPT_AES msgEncrypType:" + encryptType);
                return null;
            }
            // The session id from the data replaces this instance's, but the key lookup below
            // returns the cached key if one is already held.
            sessionId = c.readLong();
            byte[] authKey = fetchAuthKey();
            if (authKey == null) {
                return null;
            }
            byte[] msgKey = c.readBytes(16); // 128bit
            // Every byte after the message key is ciphertext.
            int msize = data.length - c.position();
            byte[] encoded = c.readBytes(msize);

            Digest digest = new Digest();
            // Same derivation as serialize, but the slices start at 8 - keyOffset; see keyOffset.
            byte[] nah0 = digest.update(new byte[][] { msgKey, CryptoUtil.copyRange(authKey, 8 - keyOffset, 32) }).digest();
            byte[] nah1 = digest.reset().update(new byte[][] { CryptoUtil.copyRange(authKey, 8 - keyOffset + 32, 16), msgKey,
                    CryptoUtil.copyRange(authKey, 8 - keyOffset + 48, 16) }).digest();
            byte[] nah2 = digest.reset().update(new byte[][] { CryptoUtil.copyRange(authKey, 8 - keyOffset + 64, 32), msgKey }).digest();
            byte[] nah3 = digest.reset().update(new byte[][] { msgKey, CryptoUtil.copyRange(authKey, 8 - keyOffset + 96, 32) }).digest();

            byte[] aesKey = CryptoUtil.concat(CryptoUtil.copyRange(nah0, 0, 8), CryptoUtil.copyRange(nah1, 8, 12),
                    CryptoUtil.copyRange(nah2, 4, 12));
            byte[] aesIv = CryptoUtil.concat(CryptoUtil.copyRange(nah0, 8, 12), CryptoUtil.copyRange(nah1, 0, 8),
                    CryptoUtil.copyRange(nah2, 16, 4), CryptoUtil.copyRange(nah3, 0, 8));
            // Decrypted output keeps the ciphertext length, padding included; the length prefixes
            // inside decide how many bytes belong to the payload and the header.
            byte[] plainTextRaw = new byte[msize];
            CryptoUtil.aesIgeDecryptInto(encoded, plainTextRaw, msize, aesIv, aesKey);
            byte[] plainText = plainTextRaw;
            if (cipher != null) {
                plainText = cipher.decrypt(plainTextRaw);
            }
            c.wrap(plainText);
            // Each size is checked against the bytes left, so a corrupt prefix raises
            // DecodeException and null is returned.
            payload = readSizedBytes(c, plainText.length);
            header = readSizedBytes(c, plainText.length);
            if (verifyChecksum) {
                // Rebuilding the block from the parsed arrays drops the padding, so its hash
                // matches the one serialize took over the unpadded block. The SecurityException is
                // not a DecodeException and reaches the caller, with payload and header already
                // overwritten.
                byte[] plainTextSha = CryptoUtil.copyRange(CryptoUtil.sha1(buildBlock()), 4, 16);
                if (!CryptoUtil.bytesEqual(plainTextSha, msgKey)) {
                    log("deserialize:SecurityException: msgkey error");
                    throw new SecurityException("msgkey error");
                }
            }
        } catch (DecodeException e) {
            log("deserialize:PackException:" + e);
            return null;
        }
        return this;
    }

    @Override
    public boolean equals(Object object) {
        // Equality looks only at payload and header, not at session id, type or key.
        if (object instanceof EncryptedPayload) {
            EncryptedPayload other = (EncryptedPayload) object;
            if (!ByteUtil.arrayEquals(payload, other.getPayload()))
                return false;
            if (!ByteUtil.arrayEquals(header, other.getHeader()))
                return false;
            return true;
        }
        return false;
    }

    /**
     * Rejects a size larger than the bytes after the prefix. With limit 32 and the position at 4
     * after reading the size, a size of 30 fails because only 28 bytes remain.
     */
    private static byte[] readSizedBytes(ByteBuffer c, int limit) throws DecodeException {
        int size = c.readInt();
        if (size > limit - c.position()) {
            throw new DecodeException(-1, "Invalid sized bytes length:" + size);
        }
        return c.readBytes(size);
    }

    /**
     * Prints only when debug is true.
     */
    private void log(String msg) {
        if (debug) {
            System.out.println("RpcEncryptPayload::debug: " + msg);
        }
    }
}
