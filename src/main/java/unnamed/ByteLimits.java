/*
 * Holds MAX_BYTE, 255, the largest value an unsigned 8-bit byte can hold.
 */
package unnamed;

public class ByteLimits {
	
	public static final int MAX_BYTE = 0xFF;
}
