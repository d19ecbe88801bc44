package unnamed;

/**
 * Makes the main window once the splash screen closes ({@link SplashCloser} calls {@link #start()}
 * on the event thread), joins it to a controlling process on the standard input and opens the
 * file named on the command line.
 */
class AppStarter {
    void start() {
        MainFrame frame = new MainFrame();
        SwingHelper.setDefaultFrame(frame);
        OptionDialog.setDefaultWindow(frame);
        MainFrame.startUp();
        StdinCommandReader reader = new StdinCommandReader(new AppExitListener(frame));
        frame.commandReader = reader;
        new Thread(reader, "Commands").start();
        reader.setEnabled(true);
        new StartupRunner().run();
    }
}
