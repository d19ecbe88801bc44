package unnamed;

public interface FileChangeListener
{
    void nameChanged(FileChangeEvent event);
} // end of interface FileChangeListener
