package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts the program: {@code java unnamed.Launcher [options] [file]}. It reads the options, sets the
 * installation and user directories and shows the splash screen, whose {@link SplashCloser} then
 * has {@link AppStarter} make the main window and open the file named last on the command line.
 */
public final class Launcher {
    /** The options {@link #openFile} passes to {@link EditorTab#openFile}: not known, so none. */
    static final int defaultOptions = -1;

    /** The file named on the command line, until it is taken. */
    private static String pendingFile;

    private Launcher() {
    }

    public static void main(String[] args) {
        List<String> options = new ArrayList<>(Arrays.asList(args));
        if (!options.isEmpty() && !options.get(options.size() - 1).startsWith("-")) {
            pendingFile = options.remove(options.size() - 1);
        }
        if (!ArgumentParser.parseArgs(options.toArray(new String[0]))) {
            MiscUtils.exitWith(1);
            return;
        }
        ProjectDirs.setRoot(installDirectory());
        String problem = AppDirectories.checkDirectory(
                new File(System.getProperty("user.home"), ".solsavo").getAbsolutePath());
        if (problem != null) {
            AppLog.error(problem);
            MiscUtils.exitWith(1);
            return;
        }
        Runtime.Version version = Runtime.version();
        Thread.setDefaultUncaughtExceptionHandler(new ErrorReportHandler(
                new DiagnosticInfo(version.feature(), version.interim(), version.update())));
        SwingHelper.setScaleEnabled(true);
        SwingUtilities.invokeLater(() -> {
            SwingHelper.removeGradients();
            SwingHelper.pushEventQueue();
            SplashScreen splash = new SplashScreen();
            splash.addWindowListener(new SplashCloser(splash, new AppStarter()));
            splash.setVisible(true);
        });
    }

    /** The directory the program's classes (or its jar) lie in. */
    private static File installDirectory() {
        try {
            File classes = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return classes.getAbsoluteFile().getParentFile();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the file named on the command line: null when there was none or it was taken. */
    static String getPendingFile() {
        String file = pendingFile;
        pendingFile = null;
        return file;
    }

    /**
     * Opens a file in the main window.
     *
     * @param keepFocus whether the focus stays where it is
     * @return false when there is no file, no main window or the file cannot be read
     */
    static boolean openFile(String name, int options, boolean keepFocus) {
        MainFrame frame = MainFrame.getInstance();
        return name != null && frame != null && frame.openFile(name, options, keepFocus);
    }
}
