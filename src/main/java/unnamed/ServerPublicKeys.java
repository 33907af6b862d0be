package unnamed;

import java.math.BigInteger;

/**
 * RSA public keys of the auth-key server (handshake step 2 encrypts with the one whose fingerprint
 * the server offers). The test key here belongs to the stand-in server, which holds its private
 * half.
 */
public class ServerPublicKeys {

    public static class Key {

        private final BigInteger modulus;
        private final BigInteger exponent;
        private final long fingerprint;

        public Key(String modulusHex, String exponentHex) {
            this.modulus = new BigInteger(modulusHex, 16);
            this.exponent = new BigInteger(exponentHex, 16);
            this.fingerprint = computeFingerprint(modulus, exponent);
        }

        public BigInteger getModulus() {
            return modulus;
        }

        public BigInteger getExponent() {
            return exponent;
        }

        /**
         * The low 64 bits of SHA-1(modulus | exponent), both as unsigned big-endian bytes: the last
         * 8 bytes of the hash read as a big-endian long.
         */
        public long getFingerprint() {
            return fingerprint;
        }

        public static long computeFingerprint(BigInteger modulus, BigInteger exponent) {
            byte[] hash = new Digest().update(CryptoUtil.toUnsignedBytes(modulus))
                    .update(CryptoUtil.toUnsignedBytes(exponent)).digest();
            return ByteUtil.readLong(hash, 12);
        }
    }

    public static final Key[] KEYS = {
            new Key(
                    "9ebf1388a63ce8e732808d5ef8e5015f50a8082da970280ab4eea67b3d3d2717"
                    + "24ad013d0ccbc38acf71be62ce2a368a011c016695fe623d10338a5e35e838c9"
                    + "c08327f725ff4945027dd1986f82f46cb27db58c8b9574d15fb98f026681ecc8"
                    + "c2c72ed22987a6434eb8b36a2addaf0bcf5c62e563f781fd4244a4450abf3cbf"
                    + "4c2f8e1582cc15583f6d1889087a89f839c78688df2149db3b7b270a89380f8b"
                    + "ddf2ecf95c3d8fffef1d9983e20ce513c20739391ee152d88be1e8f32a3143af"
                    + "5d2e9882e0b021ef456a868b26f508d5e2d0c2d38d9882943517375e2e3966e1"
                    + "364007e88b5fe0079b6c25c1f3009676e280f1b60883d7cec2c88f6b3a60b483",
                    "10001"),
    };
}
