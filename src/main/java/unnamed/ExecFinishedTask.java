/*
 * Runs as the final step after an external run. If the run was not aborted and the file was
 * rewritten after lastModifiedTime, it asks the dialog for an export keyed by the file's length,
 * writes that text as UTF-8 beside the project, and hides the dialog. A failed check or a failed
 * write leaves the dialog open with a warning, while a null export stops silently. Its messages
 * come from a table that the static block fills once when the class loads.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;

import solsavo.tool.PostExecData;

class ExecFinishedTask implements PostExecHandler {

    private ExecContext context;

    private static final String[] strings;

    static {
        String id = "";
        int length = "".length();
        String[] values = new String[3];
        java.util.Arrays.fill(values, "");
        int index = 0;

        int $len$ = 150;
        int $cur$ = -1;

        // Each pass decodes one chunk, and the character right after that chunk gives the length
        // of the next one.
        while (length > 0) {
            $cur$++;
            String r = decodeString(57, toXorChars(id.substring($cur$, $cur$ + $len$)));

            values[index++] = r;

            if (($cur$ += $len$) >= length) {
                break;
            }

            $len$ = id.charAt($cur$);
        }
        strings = values;
    }

    ExecFinishedTask(ExecContext context) {
        this.context = context;
    }

    @Override
    public void onPostExec(PostExecData data) {
        if (data.wasAborted()) {
            return;
        }

        // The file was not written since the run started.
        if (context.file.lastModified() <= context.lastModifiedTime) {
            OptionDialog.showWarning(context.dialog, strings[0]);

            return;
        }

        // The file's current byte length is the id; a null export means there is nothing to write.
        long id = context.file.length();
        String exportStr = context.dialog.exportWithId(id);
        if (exportStr == null) {
            return;
        }

        File child = new File(context.projectDir, context.name + strings[1]);
        // A non-null result is error text, which is appended to the warning; the dialog then stays
        // open.
        String s = FileUtils.writeText(child, StandardCharsets.UTF_8, false, exportStr);
        if (s != null) {
            OptionDialog.showWarning(context.dialog, strings[2] + s);

            return;
        }

        context.dialog.setVisible(false);
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 117);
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
                    next = 60;
                    break;
                case 1:
                    next = 78;
                    break;
                case 2:
                    next = 81;
                    break;
                case 3:
                    next = 39;
                    break;
                case 4:
                    next = 54;
                    break;
                case 5:
                    next = 87;
                    break;
                default:
                    next = 117;
            }

            // The mask is the key XOR a cyclic value: with key 57, index 0 uses 57^60 = 5, and
            // index 7 wraps back to 60.
            chars[idx] = (char) (chars[idx] ^ (k ^ next));
        }

        return new String(chars).intern();
    }
}
