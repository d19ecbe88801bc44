/*
 * Pairs a set of names with a four-element array of minimums and a four-element array of maximums.
 * Both arrays start zero-filled and are handed out by reference, so callers fill them in place.
 */
package unnamed;

import java.util.Set;

class ScaleBounds {
    private Set<String> names;
    private double[] minimums = new double[4];
    private double[] maximums = new double[4];

    static Set getNames(ScaleBounds bounds) {
        return bounds.names;
    }

    static double[] getMaximums(ScaleBounds bounds) {
        return bounds.maximums;
    }

    static double[] getMinimums(ScaleBounds bounds) {
        return bounds.minimums;
    }

    static Set setNames(ScaleBounds bounds, Set names) {
        return bounds.names = names;
    }
}
