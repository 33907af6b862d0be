/*
 * Contract for easing functions mapping elapsed time t within duration d onto a value starting at
 * b and changing by c.
 */
package unnamed;

public interface Easing {

    public double easeOut(double t, double b, double c, double d);

    public double easeInOut(double t, double b, double c, double d);

}
