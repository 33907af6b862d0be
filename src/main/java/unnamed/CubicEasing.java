/*
 * Cubic easing curves, where t is elapsed time, b the start value, c the total change and d the
 * duration, so t = 0 gives b and t = d gives b + c.
 */
package unnamed;

public class CubicEasing implements Easing {


    @Override
    public double easeOut(double t, double b, double c, double d) {
        // Shifts t into the range -1 to 0, so the cube rises fast and flattens toward b + c;
        // halfway, t/d - 1 = -0.5 gives b + 0.875c.
        t = t / d - 1;
        return (c * (t * t * t + 1) + b);
    }

    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // p runs from 0 to 2; the first half accelerates and the second half decelerates, and p =
        // 1 yields exactly b + c/2 from either branch.
        double p = t / (d / 2);
        if (p < 1) return c / 2 * p * p * p + b;
        p -= 2;
        return c / 2 * (p * p * p + 2) + b;
    }

}
