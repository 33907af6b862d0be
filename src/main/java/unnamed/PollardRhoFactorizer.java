/*
 * Finds a nontrivial factor of a 64-bit number with Brent's variant of Pollard's rho, trying up to
 * three random starts.
 */
package unnamed;

import java.util.Random;

/**
 * factorize implementation using Pollard-Brent rho
 */
public class PollardRhoFactorizer implements Factorizer {
    @Override
    public long factor(long n) {
        return findFactor(n);
    }

    /**
     * Each step sets x to x*x + c mod n using double-and-add, so no product overflows, and y is
     * refreshed whenever j is a power of two. 1 << 18 + i means 1 << (18 + i), so the rounds run
     * at most 262144, 524288 and 1048576 steps. Returns the smaller of divisor and n/divisor,
     * which is 1 if only n itself was found.
     */
    private long findFactor(long n) {
        Random random = new Random();
        long divisor = 0;
        for (int i = 0; i < 3; ++i) {
            // c lies in 17 to 32.
            int c = 17 + (random.nextInt(128) & 15);
            long x = (1 + random.nextInt(1000000000)) % n;
            long y = x;
            int m = 1 << 18 + i;
            for (int j = 1; j < m; ++j) {
                long a = x;
                x = c % n;
                long b = a;
                while (a != 0) {
                    if ((a & 1) != 0) {
                        x += b;
                        if (x >= n) {
                            x -= n;
                        }
                    }
                    b += b;
                    if (b >= n) {
                        b -= n;
                    }
                    a >>= 1;
                }
                divisor = gcd(x >= y ? x - y : y - x, n);
                if (divisor != 1) {
                    break;
                }
                if (((j - 1) & j) == 0) {
                    y = x;
                }
            }
            if (divisor > 1 && divisor < n) {
                break;
            }
        }
        return Math.min(n / divisor, divisor);
    }

    /**
     * Strips factors of two from each side and subtracts the smaller from the larger until one
     * side is zero; gcd(0, n) returns n.
     */
    private long gcd(long a, long b) {
        while(a != 0 && b != 0) {
            while((b & 1) == 0) {
                b >>= 1;
            }
            while((a & 1) == 0) {
                a >>= 1;
            }
            if(a>b) {
                a = a-b;
            }
            else {
                b = b-a;
            }
        }
        if(b == 0) {
            return a;
        }
        return b;
    }
}
