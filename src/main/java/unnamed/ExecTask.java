/*
 * Runs as the first of two steps after an external tool finishes. If the run was not aborted and
 * the file is newer than lastModifiedTime, it looks for a helper file in the folder, and without
 * one it hands straight over to ExecFinishedTask. With one, it joins a command line around the
 * file's absolute path, records the file's new timestamp, and launches that command through
 * ClassPathRegistry with a fresh ExecFinishedTask as the follow-up. Both tasks read and update the
 * same ExecContext.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

import solsavo.tool.PostExecData;

class ExecTask implements PostExecHandler {

    private ExecContext state;
    final SourceFile sourceFile;

    private static final String[] strings;

    static {
        String[] values = new String[9];
        java.util.Arrays.fill(values, "");
        int index = 0;
        String id = "";
        int length = "".length();

        int $len$ = 2;
        int $cur$ = -1;

        // Fills up to nine entries from packed chunks. The first chunk of a pass uses key 81 and
        // the chunks after it use key 27; each chunk's length is read from the character just past
        // the previous one.
        outer:
        while (length > 0) {
            int key = 81;
            $cur$++;
            String t = id.substring($cur$, $cur$ + $len$);

            int $i$ = -1;

            while (true) {
                String r = decodeString(key, toXorChars(t));

                switch ($i$) {
                    case 0:
                        values[index++] = r;

                        if (($cur$ += $len$) < length) {
                            $len$ = id.charAt($cur$);
                            break;
                        }

                        break outer;
                    default:
                        values[index++] = r;

                        if (($cur$ += $len$) < length) {
                            $len$ = id.charAt($cur$);
                            continue outer;
                        }

                        id = "";
                        length = "".length();
                        $len$ = 2;
                        $cur$ = -1;

                        break;
                }

                key = 27;
                $cur$++;
                t = id.substring($cur$, $cur$ + $len$);

                $i$ = 0;
            }
        }
        strings = values;
    }

    ExecTask(SourceFile source, ExecContext state) {
        this.sourceFile = source;
        this.state = state;
    }

    @Override
    public void onPostExec(PostExecData data) {
        if (data.wasAborted()) {
            return;
        }

        // The file was not written since the run started.
        if (state.file.lastModified() <= state.lastModifiedTime) {
            OptionDialog.showWarning(state.dialog, strings[3]);

            return;
        }

        File f = new File(state.folder, strings[2]);

        // An empty name would resolve to the folder itself, which exists, so an empty name counts
        // as having no helper.
        if (strings[2].isEmpty() || !f.exists()) {
            new ExecFinishedTask(state).onPostExec(data);

            return;
        }

        String[] arr = new String[6];

        int len = 0;
        arr[len++] = strings[5];
        arr[len++] = strings[7];
        arr[len++] = state.file.getAbsolutePath();
        arr[len++] = strings[8];
        arr[len++] = strings[1];
        // The sixth element is empty, so the join below still ends with one trailing separator.
        arr[len] = "";

        StringBuilder b = new StringBuilder();

        // The separator strings[0] goes before every element except the first.
        for (int i = 0; i < arr.length; i++) {
            b.append(i > 0 ? strings[0] : "").append(arr[i]).append("");
        }

        String s = "";
        // Taken before the launch so that ExecFinishedTask only accepts output written by this
        // second run, not by the first one.
        state.lastModifiedTime = state.file.lastModified();

        ClassPathRegistry.getInstance().launch(b.toString(), strings[6], strings[4], null, state.tag, state.prefix, "", "", "", "", state.dialog, state.folder.getAbsolutePath(), "", "", "", "", "", s, "", "", state.mode, 0, new ExecFinishedTask(state), null, 10, null, null, Charset.defaultCharset(), sourceFile, null, false);
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 31);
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
                    next = 29;
                    break;
                case 1:
                    next = 69;
                    break;
                case 2:
                    next = 48;
                    break;
                case 3:
                    next = 109;
                    break;
                case 4:
                    next = 95;
                    break;
                case 5:
                    next = 26;
                    break;
                default:
                    next = 31;
            }

            // The mask is the key XOR a cyclic value: with key 81, index 0 gives 81^29 = 76; with
            // key 27 it gives 6.
            chars[idx] = (char) (chars[idx] ^ (k ^ next));
        }

        return new String(chars).intern();
    }
}
