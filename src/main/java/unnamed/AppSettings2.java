package unnamed;

/**
 * Appearance settings of the program.
 */
public class AppSettings2 {
	private static final AppSettings2 instance = new AppSettings2();

	/** User scale level of the interface; icons drawn for another level are redrawn. */
	private int scaleLevel;

	public static AppSettings2 getInstance() {
		return instance;
	}

	public int getScaleLevel() {
		return scaleLevel;
	}
}
