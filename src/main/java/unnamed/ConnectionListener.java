package unnamed;

// Progress callback that refreshes the source file's editor and main-frame entry.
class ConnectionListener implements ProgressCallback
{
    final SourceFile sourceFile;

    ConnectionListener(final SourceFile sourceFile)
    {
        this.sourceFile = sourceFile;
    } // end of ConnectionListener(SourceFile)

    @Override
    public void begin()
    {
    } // end of begin()

    @Override
    public void handle(final int percentFinished, final String status, final String detail)
    {
        if (sourceFile.editor != null)
            sourceFile.editor.updateDisplay();

        MainFrame.getInstance().refreshFile(sourceFile);
    } // end of handle(int, String, String)

    @Override
    public void end()
    {
        if (sourceFile.editor != null)
            sourceFile.editor.updateDisplay();

        MainFrame.getInstance().refreshFile(sourceFile);
    } // end of end()
} // end of class ConnectionListener
