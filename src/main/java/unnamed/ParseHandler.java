/*
 * Declares long constants at plus and minus 2^62 and at Long.MIN_VALUE, along with diagnostic
 * reporting and packing a cursor's position into a long.
 */
package unnamed;

public interface ParseHandler extends CodeTable {
	
	/** Half of Long.MIN_VALUE */
	public static final long NEG_QUARTER = -4611686018427387904L;
	public static final long QUARTER = 4611686018427387904L;
	
	public static final long MIN_VALUE = Long.MIN_VALUE;

	/**
	 * Holds the same value as NEG_QUARTER.
	 */
	public static final long NEG_QUARTER_ALT = NEG_QUARTER;
	
	void report(OptionSource options, char[] token, int offset, String message, Diagnostic difficulty);

	long packPosition(Cursor2 t1);
}
