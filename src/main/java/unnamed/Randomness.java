package unnamed;

import java.security.SecureRandom;

/**
 * Random util
 */
public final class Randomness {
    private static SecureRandom random = new SecureRandom();

    /**
     * generate random bytes
     * @param size length
     * @return bytes
     */
    public static byte[] randomBytes(int size){
        // Calls are serialized on the shared instance, and the bytes come from generateSeed rather
        // than nextBytes.
        synchronized (random){
            return random.generateSeed(size);
        }
    }
}
