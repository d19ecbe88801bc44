package unnamed;

/** Checks a name the user typed before it is accepted. */
public interface NameValidator
{
	/** Why the name cannot be used, or null if it is well formed. */
	String errorFor(String name);

	/** Whether the name is already in use. */
	boolean isTaken(String name);
}
