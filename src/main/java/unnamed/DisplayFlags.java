/*
 * Holds one public integer flag constant, ENABLED, whose value is one.
 */
package unnamed;

public class DisplayFlags {

    public static final int ENABLED = 1;
}
