package unnamed;

// Locations of 16000000 or more leave the corresponding divider unchanged.
class DividerTask implements Runnable
{
    private int primaryLocation;
    private int secondaryLocation;
    final MainFrame mainFrame;

    DividerTask(final MainFrame mainFrame, final int primaryLocation, final int secondaryLocation)
    {
        this.mainFrame = mainFrame;
        this.primaryLocation = primaryLocation;
        this.secondaryLocation = secondaryLocation;
    } // end of DividerTask(MainFrame, int, int)

    @Override
    public void run()
    {
        if (secondaryLocation < 0x00F42400)
        {
            mainFrame.secondarySplitPane.setDividerLocation(secondaryLocation);
            mainFrame.validate();
        } // end of if

        if (primaryLocation < 0x00F42400)
        {
            mainFrame.primarySplitPane.setDividerLocation(primaryLocation);
            mainFrame.validate();
        } // end of if
    } // end of run()
} // end of class DividerTask
