/*
 * Implements the ToolCreateData callbacks by handing each one to the editor's services. Editor
 * tabs open files and generate CSD, option dialogs show messages and questions, and the main frame
 * refreshes the GUI. Per-handler data lives in the cache directory, and temporary files are
 * created and filled with given content. Failures in createTmpFile go through showMessage using
 * texts from a five-entry table unpacked at class load. getData and storeData both name files
 * through dataFileName, so data stored for a handler type and slot is read back from that same
 * cache file.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import solsavo.tool.ToolCreateData;

public class ToolFileHandler implements ToolCreateData {

    private static final String[] messages;

    // Unpacks the encoded message table, stored in two packed groups with different keys.
    static {
        // Two packed groups fill the five slots one after the other. count carries across both
        // loops, so the second group continues where the first stopped. Pre-filling keeps every
        // slot non-null for the message concatenations.
        String[] decoded = new String[5];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int pos = -1;
        int chunkLength = '\r';
        while (packed.length() > 0) {
            pos++;
            decoded[count++] = decode(21, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // The second group resets pos and chunkLength to its own start values and decodes with a
        // different key.
        packed = "";
        pos = -1;
        chunkLength = '\u0019';
        while (packed.length() > 0) {
            pos++;
            decoded[count++] = decode(23, toChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    private static String dataFileName(Class<?> handlerType, int slot) {
        // The slot is reduced modulo 731 before it is appended to the class name, so slots 5 and
        // 736 share one file. A negative slot keeps its sign, so -5 gives -5.
        int mapped = slot % 731;
        return MiscUtils.className(handlerType) + mapped;
    }

    @Override
    public void autoCSD(File filePath) {
        // Only a file that is already open in a tab gets CSD generated; otherwise nothing happens.
        EditorTab tab = EditorTab.find(filePath);
        if (tab != null) {
            tab.generateCsd();
        }
    }

    @Override
    public File createTmpFile(Component parent, String prefix, String suffix, String content, Charset charset, String dialogTitle) {
        File tempFile;
        try {
            // If creation fails, the user is told and null is returned, so callers must check the
            // result for null.
            tempFile = File.createTempFile(prefix, suffix);
        } catch (IOException ex) {
            showMessage(parent, messages[2] + ErrorMessages.messageOf(ex), dialogTitle + messages[1]);
            return null;
        }

        // writer stays null if opening the stream throws, which is why the finally block checks it
        // before closing.
        BufferedWriter writer = null;
        try {
            // The charset argument decides how content is encoded into bytes.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), charset));
            writer.write(content);
        } catch (IOException ex) {
            showMessage(parent, messages[3] + tempFile.getAbsolutePath() + messages[4] + ErrorMessages.messageOf(ex),
                    dialogTitle + messages[0]);
            // After a write failure has been shown, the method returns null instead of the file.
            tempFile = null;
        } finally {
            if (writer != null) {
                // Closing in finally runs after both a successful write and a failed one.
                FileUtils.closeQuietly(writer);
            }
        }

        return tempFile;
    }

    @Override
    public void editFile(File filePath) {
        // Opens the file by its absolute path in the main frame's editor.
        EditorTab.openFile(filePath.getAbsolutePath(), -1, 6, MainFrame.getInstance(), 0L, -1);
    }

    @Override
    public String getData(Class<?> handlerType, int slot) {
        File cacheDir = AppDirectories.getCacheDir();
        // Without a cache directory there is nothing to read, so the result is null.
        if (cacheDir == null) {
            return null;
        }
        int length;
        CharSource source = FileUtils.readChars(new File(cacheDir, dataFileName(handlerType, slot)), StandardCharsets.UTF_8);
        char[] buffer = source.getChars();
        // A null buffer from the read counts as no stored data.
        if (buffer == null) {
            return null;
        }
        length = source.getLength();
        // The string is built from only the first getLength() chars rather than from the whole
        // buffer array.
        return new String(buffer, 0, length);
    }

    @Override
    public void guiChanged() {
        MainFrame.getInstance().updateGui();
    }

    @Override
    public void openURL(URL url) throws IOException {
        // Only the URL's string form is passed on.
        Feedback.showUrl(url.toString());
    }

    @Override
    public void parentChanged(File newParent) {
        DragEventDispatcher.notifyDragExited(newParent);
    }

    @Override
    public void showError(Component parent, String message, String title) {
        OptionDialog.showErrorWithTitle(parent, null, title, message);
    }

    @Override
    public void showMessage(Component parent, String message, String title) {
        OptionDialog.showInfo(parent, title, message);
    }

    @Override
    public String showQuestion(Component parent, String message, String title, String option1, String option2) {
        // Returns the text of the button chosen in the question dialog.
        return OptionDialog.showQuestion(parent, message, title, option1, option2).getButtonText();
    }

    @Override
    public void storeData(Class<?> handlerType, int slot, String data) {
        File cacheDir = AppDirectories.getCacheDir();
        // Without a cache directory the data is dropped without any message.
        if (cacheDir == null) {
            return;
        }
        File dataFile = new File(cacheDir, dataFileName(handlerType, slot));
        // The text is written as UTF-8, the same charset getData reads with, so the round trip
        // keeps non-ASCII characters.
        char[] text = data.toCharArray();
        FileUtils.writeFile(dataFile, StandardCharsets.UTF_8, false, text, text.length, false, false, null);
    }

    @Override
    public String writeFile(File file, Charset charset, boolean atLineStart, String content) {
        return FileUtils.writeText(file, charset, atLineStart, content);
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        // Only a chunk of exactly one char gets this extra XOR, applied before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends on index % 7, so it repeats every seven chars. Each char is XORed
            // with key ^ mask and the result is interned.
            switch (index % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 39;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 112;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
