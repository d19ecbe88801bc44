package unnamed;

/**
 * A request an editor hands to the application through its
 * {@link DialogHost#runCommand(Command)}. No caller reads a member of it yet.
 */
public class Command {
}
