package unnamed;

/** An entry shown to the user by a text of its own (a method, a type parameter). */
public interface DisplayItem
{
	/** The text that names this entry in lists and labels. */
	String getDisplayName();
}
