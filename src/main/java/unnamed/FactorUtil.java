package unnamed;

import java.math.BigInteger;

public class FactorUtil {
    private static Factorizer factorizer = new PollardRhoFactorizer();

    /**
     * find the Prime factor of n
     * @param n n
     * @return prime factor
     */
    public static BigInteger findFactor(BigInteger n){
        // use String to construct a big integer
        return new BigInteger(""+factorizer.factor(n.longValue()));
    }
}
