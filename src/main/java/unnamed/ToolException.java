package unnamed;

/** A tool that cannot be joined to the menus (e.g. one built against another version of the tool API). */
public class ToolException extends Exception {
    public ToolException(String message) {
        super(message);
    }
}
