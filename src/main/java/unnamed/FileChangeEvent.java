package unnamed;

/** The current source name changed (see SessionState). */
public class FileChangeEvent
{
    private final String name;

    public FileChangeEvent(final String name)
    {
        this.name = name;
    } // end of FileChangeEvent(String)

    public String getName()
    {
        return name;
    } // end of getName()
} // end of class FileChangeEvent
