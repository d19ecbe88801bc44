/*
 * Holds three public int bit masks: bit 31, bit 30 and the low 28 bits.
 */
package unnamed;

public class IntFlags {
    public static final int SIGN_BIT = 0x80000000;
    public static final int FLAG_BIT = 0x40000000;
    public static final int MASK_LOW_28 = 0x000FFFFFFF;
}
