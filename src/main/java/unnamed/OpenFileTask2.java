/*
 * Runs after an external run and checks that the expected output exists and is newer than the
 * given timestamp; otherwise it warns the owner, unless the run was aborted. On success it hides
 * the dialog and shows feedback. The feedback is for the alternative file when a FilePaths swap
 * through SourceFile.replaceOutput succeeds and that file exists, and for the original file
 * otherwise.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;

import solsavo.tool.PostExecData;

public class OpenFileTask2 implements PostExecHandler {

    private static final String text = decodeString(97,
                    toXorChars(""));

    private File file;
    private String title;
    private String message;
    private long timestamp;
    private JDialog dialog;
    private Component parent;
    private FilePaths paths;

    public OpenFileTask2(File file, String title, String message, long timestamp, JDialog dialog, Component owner, FilePaths paths) {
        this.file = file;
        this.title = title;
        this.message = message;
        this.dialog = dialog;
        this.parent = owner;
        this.timestamp = timestamp;
        this.paths = paths;
    }

    @Override
    public void onPostExec(PostExecData data) {
        // When paths is set, the check uses paths.file, but the fallback feedback still names
        // this.file.
        File f = this.file;

        if (paths != null) {
            f = paths.file;
        }

        // An aborted run skips only the warning; it still returns early.
        if (!f.exists() || f.lastModified() <= timestamp) {
            if (!data.wasAborted()) {
                OptionDialog.showWarning(parent, text);
            }

            return;
        }

        if (dialog != null) {
            dialog.setVisible(false);
        }

        // replaceOutput is called only when paths is set, and its result is checked before
        // altFile's existence.
        if (paths != null && SourceFile.replaceOutput(paths.file, paths.backupFile, paths.tempDir) && paths.altFile.exists()) {
            Feedback.show(paths.altFile, title, message, parent);
        } else {
            Feedback.show(file, title, message, parent);
        }
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 72);
        }

        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int len = chars.length;

        int k = key;
        for (int idx = 0; len > idx; idx++) {
            int next;
            switch (idx % 7) {
                case 0:
                    next = 119;
                    break;
                case 1:
                    next = 21;
                    break;
                case 2:
                    next = 51;
                    break;
                case 3:
                    next = 27;
                    break;
                case 4:
                    next = 40;
                    break;
                case 5:
                    next = 108;
                    break;
                default:
                    next = 72;
            }

            // The mask is the key XOR a cyclic value; with key 97, index 0 gives 97^119 = 22.
            chars[idx] = (char) (chars[idx] ^ (k ^ next));
        }

        return new String(chars).intern();
    }
}
