package solsavo;

/**
 * Colors of the current theme, looked up by name.
 */
public enum Colors {
	BG, FG, BLACK, HL_RED
}
