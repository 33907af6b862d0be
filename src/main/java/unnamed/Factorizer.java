package unnamed;

/**
 * factorize
 */
public interface Factorizer {
    /**
     * factorize interface
     * @param what n
     * @return result
     */
    long factor(long what);
}
