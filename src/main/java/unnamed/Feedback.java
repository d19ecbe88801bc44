package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/** Shows web pages in the system's browser, and texts for tools. */
public class Feedback {
    /** Opens the page in the browser. */
    public static void showUrl(String url) throws IOException {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException | UnsupportedOperationException e) {
            throw new IOException(e);
        }
    }

    /** @return whether pages can be shown in a browser */
    public static boolean isAvailable() {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    /** Opens the page in the browser; a failure is shown over the parent. */
    public static void open(String url, Component parent) {
        try {
            showUrl(url);
        } catch (IOException e) {
            OptionDialog.showError(parent, "The page " + url + " cannot be shown: " + ErrorMessages.messageOf(e));
        }
    }

    /** Shows the text over the parent. */
    public static void show(String text, Component parent) {
        OptionDialog.showInfoDialog(parent, text);
    }

    /** Opens the source file in an editor; a file that is not there is told over the parent. */
    public static void showSource(String path, Component parent) {
        if (!new java.io.File(path).isFile() || !MainFrame.getInstance().openFile(new java.io.File(path)))
            OptionDialog.showError(parent, "The source " + path + " cannot be opened.");
    }

    /** The path of the file named, relative to the root when it lies in it. */
    public static String relativePath(String name, String root) {
        return root != null && name.startsWith(root) ? name.substring(root.length()) : name;
    }
}
