package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

/** The services the program hands a tool when it creates it. */
public interface ToolCreateData {
    /** Makes the diagram of a file open in an editor. */
    void autoCSD(File file);

    /** Writes the content to a new temporary file; null (the error shown) when it fails. */
    File createTmpFile(Component parent, String prefix, String suffix, String content, Charset charset,
            String dialogTitle);

    /** Opens the file in an editor. */
    void editFile(File file);

    /** The text stored for a class and slot, or null. */
    String getData(Class<?> owner, int slot);

    /** Tells the program the tool's menus or buttons changed. */
    void guiChanged();

    void openURL(URL url) throws IOException;

    /** Tells the program the files in a folder changed. */
    void parentChanged(File dir);

    void showError(Component parent, String message, String title);

    void showMessage(Component parent, String message, String title);

    /** @return the text of the button chosen */
    String showQuestion(Component parent, String message, String title, String option1, String option2);

    void storeData(Class<?> owner, int slot, String data);

    /** Writes the text to the file (bom: with a byte order mark); the error message, or null. */
    String writeFile(File file, Charset charset, boolean bom, String content);
}
