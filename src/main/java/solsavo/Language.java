package solsavo;

/**
 * A label of a file, as the extension API shows it.
 */
public interface Language {
	/**
	 * @return the label's name
	 */
	public String getName();
}
