package unnamed;

/**
 * How the text of a pane is printed: to a PostScript file, as PostScript,
 * as RTF, on the system's printer dialog, or through Java printing.
 */
public enum PrintMode {
	PRINT_PS_FILE, PRINT_POSTSCRIPT, PRINT_RTF, PRINT_NATIVE, PRINT_JAVA
}
