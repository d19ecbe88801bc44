/*
 * Computes a 48-bit polynomial fingerprint of a char range. Each step takes three 16-bit chars and
 * reduces the old hash using byte lookup tables built at class load.
 */
package unnamed;

public final class FingerprintHash {

	/** Low bits of the degree-48 reduction polynomial */
	private static final long POLYNOMIAL = 0x1BL;
	
	/**
	 * Rolling fingerprint over the given characters, consumed three at a time
	 * after a leading remainder.
	 */
	public static long fingerprint(char[] str, int off, int end) {
		
		int i = 0;
		long hash = 0;
		// The end % 3 leading chars go straight in so that the rest splits into triples; end 7
		// takes 1 char, then two triples. Reads are at off + i, so end counts chars from off, and
		// end 0 returns 0.
		while (i<end%3) {
			hash = (hash << 16) ^ str[off+i++] & 0xFFFF;
		}
		
		while (i<end) {
			
			long mirror = 0;
			
			int j = 0;
			while (j<6) {
				// XORing six lookups, one per byte of the 48-bit hash, gives the hash times x^48
				// reduced by the polynomial, which frees the low 48 bits for the next triple.
				mirror ^= tables[j][(int)((hash >>> j++ * 8) & 0xFFL)];
			}
			
			hash = mirror ^ (long)(str[off+i++] & 0xFFFF) << 32 ^ (str[off+i++] & 0xFFFF) << 16 ^ str[off+i++] & 0xFFFF;
		}
		
		return hash;
	}
	
	/**
	 * Must come before the static block that fills these rows, because static initializers run in
	 * textual order.
	 */
	private static long[][] tables = new long[6][];
	
	static {
		
		long v = 0x800000000000L;
		long[] f = new long[8*6];
		
		f[0] = POLYNOMIAL;
		
		int i = 1;
		while (i < f.length) {
			// f[i] is x^(48+i) modulo the polynomial: shift left within 48 bits, and fold the
			// polynomial back in when bit 47 was set.
			f[i] = (f[i-1] << 1) & 0xFFFFFFFFFFFFL;
			
			if ((f[i-1] & v) != 0L) {
				f[i] ^= POLYNOMIAL;
			}
			
			i++;
		}
		
		i = 0;
		while (i<6) {
			
			tables[i] = new long[0x100];
			i++;
		}
		
		i = 0;
		while (i<0x100) {
			
			int j = 0;
			int b = i;
			// tables[k][i] XORs f[j + 8k] for each set bit j of i, giving the reduction of byte
			// value i at byte position k.
			while (j < 8 && b > 0) {
				if ((b & 1) != 0) {
					int k = 0;
					while (k<6) {
						tables[k][i] ^= f[j + k*8];
						k++;
					}
				}
				
				b >>>= 1;
				j++;
			}
			
			i++;
		}
		
	}
}
