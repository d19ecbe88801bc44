package unnamed;

/**
 * The program's settings. It holds only what the files in the build use so far:
 * the flag look-up of the language descriptors. No flag is set until the
 * settings themselves come in.
 */
public class PrefsModel {

	/**
	 * @param option the number of a flag setting
	 * @return true if it is on
	 */
	public boolean hasFlag(int option) {
		return false;
	}
}
