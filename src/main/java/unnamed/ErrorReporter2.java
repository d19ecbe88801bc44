/*
 * Decides how to react to a throwable by turning its printed stack trace into text and matching
 * that text against entries of a static string table built when the class initializes. handle
 * first gives handleStackTrace a chance at any throwable, then branches on the throwable's type to
 * one private helper, each of which may show a warning or a yes/no dialog through OptionDialog. A
 * result of DO_NOTHING suppresses the report, a SEND result carries file content, and null is
 * returned wherever no rule settles the case. The static reported flag keeps the full-trace
 * warning from appearing more than once per class load.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.InvalidPathException;

public class ErrorReporter2 {
    /**
     * Set by handleStackTrace on its first match and never cleared, so later matches return
     * DO_NOTHING without showing the warning again.
     */
    private static boolean reported;
    /**
     * Holds 81 entries read by fixed index throughout the class; slots the decoding loop never
     * writes keep the fill value from the initializer.
     */
    private static final String[] strings;
    
    // Decodes the string table
    static {
        // Index 80 is the highest slot read, used as the separator when handleStackTrace shortens
        // a long trace.
        String[] decoded = new String[80 + 1];
        // Filling every slot keeps unwritten entries non-null, so the contains, indexOf and
        // isEmpty calls on them cannot throw.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = (data).length();
        // The data holds length-prefixed chunks: the first chunk's length is this constant, and
        // each later length is the char stored right after the previous chunk, so no chunk can
        // exceed 0xFFFF chars.
        char chunkLength = '\u009e';
        // Starts at -1 because position is incremented before each substring, which steps past the
        // length char.
        int position = -1;
        outer:
        while (length > 0) {
            position++;
            String chunk = (data.substring(position, position + chunkLength));
            // A pass of -1 decodes with key 'i' and then continues the outer loop; once pass is 0,
            // chunks decode with key '\030' inside the inner loop.
            int pass = -1;
            for (;;) {
                String value
                    = (decrypt
                       ((pass != 0 ? 'i' : '\030'),
                        toCharArray(chunk)));
                switch (pass) {
                case 0:
                    decoded[count++] = value;
                    if ((position += chunkLength) >= length) {
                        break outer;
                    }
                    chunkLength = (data.charAt(position));
                    break;
                default:
                    decoded[count++] = value;
                    if ((position += chunkLength) >= length) {
                        data = "";
                        length = ("").length();
                        chunkLength = '\027';
                        position = -1;
                        break;
                    }
                    chunkLength = data.charAt(position);
                    continue outer;
                }
                position++;
                chunk = (data.substring(position, position + chunkLength));
                pass = 0;
            }
        }
        // Assigned once after the loop, as a static final field requires.
        strings = decoded;
    }
    
    public static ReportResult handle(Throwable throwable, int major, int minor, int update,String link_for_log, String display, boolean failed) {
        StringWriter string_writer = new StringWriter();
        PrintWriter print_writer = new PrintWriter(string_writer);
        // printStackTrace also writes any "Caused by" sections, so the patterns can match frames
        // from the cause chain.
        throwable.printStackTrace(print_writer);
        String string = string_writer.toString();
        ReportResult result = handleStackTrace(throwable, string, link_for_log, display);
        if (result != null)
            return result;
        if (throwable instanceof ClassCastException)
            return reportClassCast(string, link_for_log, display);
        if (throwable instanceof ThreadDeath)
            return SendMode.DO_NOTHING.toResult();
        if (throwable instanceof NullPointerException)
            return handleNullPointer(string, major, minor, update, link_for_log, display, failed);
        if (throwable instanceof ExceptionInInitializerError) {
            // String.contains("") is true for every string, so without the isEmpty test an empty
            // pattern would match every trace. Returning null here also keeps this type away from
            // the generic Error branch.
            if (ErrorReporter2.strings[18].isEmpty() || !string.contains(ErrorReporter2.strings[18]))
                return null;
            logMessage(link_for_log, display);
            return SendMode.DO_NOTHING.toResult();
        }
        if (throwable instanceof IllegalComponentStateException)
            return handleComponentState(string, link_for_log, display);
        if (throwable instanceof IllegalArgumentException && Platform.isMac()) {
            // Suppressed silently only when pattern 36, pattern 31 and at least one of patterns 66
            // or 10 all appear.
            if (string.contains(ErrorReporter2.strings[36])
                && (string.contains(ErrorReporter2.strings[66])
                    || string.contains(ErrorReporter2.strings[10]))
                && string.contains(ErrorReporter2.strings[31]))
                return SendMode.DO_NOTHING.toResult();
        }
        if (throwable instanceof InvalidPathException)
            return handlePathError(string, link_for_log, display);
        if (throwable instanceof InternalError)
            return handleFileReport(string, link_for_log, display);
        if (throwable instanceof NoClassDefFoundError)
            return handleNoClassDef(string, link_for_log, display);
        if (throwable instanceof Error)
            return handleGenericError(string, link_for_log, display);
        return null;
    }
    
    private static ReportResult reportClassCast(String stack_trace, String link_for_log, String display) {
        // Applies only on Unix-like platforms; the warning embeds both the link and the display
        // text.
        if (Platform.isUnixLike() && !ErrorReporter2.strings[76].isEmpty()
                && stack_trace.contains(ErrorReporter2.strings[76])) {
            OptionDialog.showWarning
                (null, (new StringBuilder()).append(link_for_log).append(ErrorReporter2.strings[37]).append
                            (display).append(ErrorReporter2.strings[35])
                            .toString());
            return SendMode.DO_NOTHING.toResult();
        }
        return null;
    }
    
    private static ReportResult handleFileReport(String stack_trace, String link_for_log, String display) {
        File file;
        if (ErrorReporter2.strings[5].isEmpty()) return null; // hidden patterns match nothing
        if (!stack_trace.contains(ErrorReporter2.strings[27])
                || !stack_trace
                        .contains(new StringBuilder().append
                                          (File.separator)
                                          .append(ErrorReporter2.strings[71])
                                          .append(File.separator)
                                          .toString())) {
            int index = (stack_trace.indexOf(ErrorReporter2.strings[5]));
            if (index >= 0) {
                int end
                    = (stack_trace.indexOf (ErrorReporter2.strings[19],
                                            index + ErrorReporter2.strings[5].length()));
                if (end >= 0) {
                    String string
                        = stack_trace.substring (index + ErrorReporter2.strings[5].length(),
                                                 end);
                    // Text spanning a line break or longer than 200 chars is not treated as a
                    // path, and null is returned.
                    if (!string.contains("\n") && !string.contains("\r")
                        && string.length() <= 200) {
                        file = new File(string);
                        // The size is checked before reading, and readFile is then capped at the
                        // same 5000 bytes.
                        if (file.exists() && file.canRead()
                            && file.length() < 5000L) {
                            ContentHolder content
                                = FileUtils.readFile(file, 5000);
                            // Only small, fully read files are offered for sending
                            if (content.getText() == null
                                && content.getSize() <= 5000) {
                                // Confirming returns SEND with only the first getSize() bytes,
                                // decoded with the extended charset and escaped. Declining
                                // suppresses the report.
                                if (OptionDialog.confirmChoice
                                        (null,
                                         (link_for_log + ErrorReporter2.strings[38]
                                          + string + ErrorReporter2.strings[3]
                                          + display + ErrorReporter2.strings[32]),
                                         ErrorReporter2.strings[54], ErrorReporter2.strings[22],
                                         ErrorReporter2.strings[77], false))
                                    return new ReportResult
                                               (SendMode.SEND,
                                                (StringUtils.escapeJavaString
                                                 (new String(content.getData(), 0,
                                                             content.getSize(),
                                                             CharsetUtil
                                                                 .getExtendedCharset()),
                                                  false)));
                                return SendMode.DO_NOTHING.toResult();
                            }
                        }
                        // Reached when the file is missing, unreadable or too large, or when the
                        // read did not meet the size and text conditions. A true answer returns
                        // null and a false one suppresses.
                        if (OptionDialog.confirmChoice
                                (null,
                                 (link_for_log + ErrorReporter2.strings[69] + string
                                  + ErrorReporter2.strings[49] + display
                                  + ErrorReporter2.strings[16]),
                                 ErrorReporter2.strings[33], ErrorReporter2.strings[56],
                                 ErrorReporter2.strings[77], true))
                            return null;
                        return SendMode.DO_NOTHING.toResult();
                    }
                    return null;
                }
                return null;
            }
            return null;
        }
        // Shown when both pattern 27 and the separator-wrapped pattern 71 appear in the trace; the
        // message carries only the link.
        if (OptionDialog.confirmChoice(null, (link_for_log + ErrorReporter2.strings[75]),
                                       ErrorReporter2.strings[55], ErrorReporter2.strings[11],
                                       ErrorReporter2.strings[13], true))
            return null;
        return SendMode.DO_NOTHING.toResult();
    }
    
    private static ReportResult handleNoClassDef(String stack_trace, String link_for_log, String display) {
        // Asks without examining the trace at all: a true answer returns null and a false one
        // returns DO_NOTHING.
        if (OptionDialog.confirmChoice
                (null, link_for_log + ErrorReporter2.strings[7], ErrorReporter2.strings[33],
                 ErrorReporter2.strings[56], ErrorReporter2.strings[77], true))
            return null;
        return SendMode.DO_NOTHING.toResult();
    }
    
    private static ReportResult handleGenericError(String stack_trace, String link_for_log, String display) {
        // indexOf returns -1 when pattern 73 is absent, and -1 is at most 100, so the position
        // test passes both when pattern 73 is missing and when it starts within the first 101
        // chars.
        if (!ErrorReporter2.strings[42].isEmpty() && stack_trace.contains(ErrorReporter2.strings[42])
                && stack_trace.indexOf(ErrorReporter2.strings[73]) <= 100) {
            OptionDialog.showWarning(null, link_for_log + ErrorReporter2.strings[53] + display
                                               + ErrorReporter2.strings[30]);
            return SendMode.DO_NOTHING.toResult();
        }
        return null;
    }
    
    private static ReportResult handleComponentState(String stack_trace, String link_for_log, String display) {
        if (ErrorReporter2.strings[4].isEmpty()) return null; // hidden patterns match nothing
        // The first rule needs patterns 4 and 40 together and only warns. The second needs any one
        // of patterns 26, 41 or 9 and asks instead.
        if (stack_trace.contains(ErrorReporter2.strings[4])
                && stack_trace.contains(ErrorReporter2.strings[40])) {
            OptionDialog.showWarning(null, link_for_log + ErrorReporter2.strings[2] + display
                                               + ErrorReporter2.strings[25]);
            return SendMode.DO_NOTHING.toResult();
        }
        if (stack_trace.contains(ErrorReporter2.strings[26])
                || stack_trace.contains(ErrorReporter2.strings[41])
                || stack_trace.contains(ErrorReporter2.strings[9])) {
            if (OptionDialog.confirmChoice
                    (null,
                     link_for_log + ErrorReporter2.strings[43] + display
                     + ErrorReporter2.strings[50],
                     ErrorReporter2.strings[33], ErrorReporter2.strings[56],
                     ErrorReporter2.strings[77], true))
                return null;
            return SendMode.DO_NOTHING.toResult();
        }
        return null;
    }
    
    private static ReportResult handlePathError(String stack_trace, String link_for_log, String display) {
        // Both the pattern and a Windows platform are required; the message inserts the display
        // text twice.
        if (!stack_trace.contains(ErrorReporter2.strings[23]))
            return null;
        if (!Platform.isWindows())
            return null;
        if (OptionDialog.confirmChoice
                (null,
                 (link_for_log + ErrorReporter2.strings[39] + display
                  + ErrorReporter2.strings[62] + display + ErrorReporter2.strings[28]),
                 ErrorReporter2.strings[33], ErrorReporter2.strings[56], ErrorReporter2.strings[77],
                 true))
            return null;
        return SendMode.DO_NOTHING.toResult();
    }
    
    private static ReportResult handleNullPointer(String stack_trace, int major, int minor, int update, String link_for_log, String display, boolean failed) {
        // Rules are tried in order and the first match wins. Patterns 14 and 15 suppress silently,
        // and each later rule warns before it suppresses. The same -1 rule applies here: an absent
        // second pattern still passes an indexOf limit such as < 150.
        if (ErrorReporter2.strings[14].isEmpty()) return null; // hidden patterns match nothing
        if (stack_trace.contains(ErrorReporter2.strings[14]))
            return SendMode.DO_NOTHING.toResult();
        if (stack_trace.contains(ErrorReporter2.strings[15]))
            return SendMode.DO_NOTHING.toResult();
        if (stack_trace.contains(ErrorReporter2.strings[65])
                && stack_trace.indexOf(ErrorReporter2.strings[58]) < 150
                && stack_trace.contains(ErrorReporter2.strings[12])
                && stack_trace.indexOf(ErrorReporter2.strings[70]) < 250) {
            OptionDialog.showWarning
                (null, (link_for_log + ErrorReporter2.strings[0] + display
                        + ErrorReporter2.strings[64]
                        + (!failed ? "" : ErrorReporter2.strings[47])));
            return SendMode.DO_NOTHING.toResult();
        }
        if (stack_trace.contains(ErrorReporter2.strings[34])
                && stack_trace.indexOf(ErrorReporter2.strings[20]) < 150
                && stack_trace.contains(ErrorReporter2.strings[52])
                && stack_trace.indexOf(ErrorReporter2.strings[29]) < 150) {
            OptionDialog.showWarning
                (null, (link_for_log + ErrorReporter2.strings[67]));
            return SendMode.DO_NOTHING.toResult();
        }
        if (stack_trace.contains(ErrorReporter2.strings[72])
                && stack_trace.indexOf(ErrorReporter2.strings[78]) < 80
                && Platform.isPosix()) {
            OptionDialog.showWarning(null, (link_for_log + ErrorReporter2.strings[68]
                                           + display + ""));
            return SendMode.DO_NOTHING.toResult();
        }
        if (stack_trace.contains(ErrorReporter2.strings[74])
                && stack_trace.indexOf(ErrorReporter2.strings[79]) < 150
                && stack_trace.contains(ErrorReporter2.strings[17])
                && stack_trace.contains(ErrorReporter2.strings[24])) {
            OptionDialog.showWarning(null, (link_for_log + ErrorReporter2.strings[61]
                                       + display + ""));
            return SendMode.DO_NOTHING.toResult();
        }
        // Unlike the earlier rules, pattern 79 is required both to appear and to start within the
        // first 150 chars.
        if (stack_trace.contains(ErrorReporter2.strings[79])
                && stack_trace.indexOf(ErrorReporter2.strings[79]) < 150
                && stack_trace.contains(ErrorReporter2.strings[48])
                && stack_trace.indexOf(ErrorReporter2.strings[60]) < 150) {
            OptionDialog.showWarning
                (null, (link_for_log + ErrorReporter2.strings[57]
                        + display + ""));
            return SendMode.DO_NOTHING.toResult();
        }
        // The last rule suppresses only for version 8.0 with update 153 through 171 inclusive and
        // both patterns present. For example, update 161 passes, while update 152 or 172 returns
        // null.
        if (major != 8 || minor != 0 || update <= 152 || update >= 172
            || !stack_trace.contains(ErrorReporter2.strings[51])
            || !stack_trace.contains(ErrorReporter2.strings[8]))
            return null;
        return SendMode.DO_NOTHING.toResult();
    }
    
    /**
     * Each '_' is a candidate: the match succeeds when marker 21 appears after it and before the
     * end of that line. In "a_b\ncX" with marker X, the newline at 3 comes before the marker at 5,
     * so the search resumes from 5. In "a_bX\n" the match succeeds.
     */
    private static ReportResult handleStackTrace(Throwable throwable, String string, String link_for_log, String display) {
        boolean bool = false;
        int i = string.indexOf('_');
        while (i >= 0) {
            int markerIndex = string.indexOf(ErrorReporter2.strings[21], i);
            // Returns null immediately, skipping the AbstractMethodError check below. The isEmpty
            // test matters because indexOf("") returns the start index and would otherwise count
            // as found.
            if (markerIndex < 0 || ErrorReporter2.strings[21].isEmpty())
                return null;
            int lineEnd = string.indexOf('\n', i);
            if (lineEnd < 0 || lineEnd > markerIndex) {
                bool = true;
                break;
            }
            // Resuming at the later of the marker and the line end skips the rest of the line that
            // failed.
            i = string.indexOf('_',
                               (Math.max
                                (markerIndex,
                                 lineEnd)));
        }
        if (!bool && throwable instanceof AbstractMethodError) {
            // The class name must start within the first 100 chars, which keeps the match to the
            // first line or frame of the trace.
            int classIndex = string.indexOf(MiscUtils.classNameOf(KnownInterface.class));
            if (classIndex >= 0 && classIndex < 100)
                bool = true;
        }
        if (!bool)
            return null;
        if (reported)
            return SendMode.DO_NOTHING.toResult();
        reported = true;
        String trace = string;
        // A 2500-char trace becomes chars 0 to 999, then entry 80, then chars 1500 to 2499.
        int traceLength = trace.length();
        // Long traces keep only their first and last 1000 characters
        if (traceLength >= 2000)
            trace
                = (trace.substring(0, 1000) + ErrorReporter2.strings[80]
                   + trace.substring(traceLength - 1000, traceLength));
        OptionDialog.showWarning
            (null, (link_for_log + ErrorReporter2.strings[1] + display + ErrorReporter2.strings[6] + trace));
        return SendMode.DO_NOTHING.toResult();
    }
    
    private static void logMessage(String link_for_log, String display) {
        // The warning is chosen by comparing system property 45 with entry 59; only the second
        // message includes the display text.
        if (System.getProperty(ErrorReporter2.strings[45])
                .equals(ErrorReporter2.strings[59]))
            OptionDialog.showWarning(null, link_for_log + ErrorReporter2.strings[63]);
        else
            OptionDialog.showWarning(null, (link_for_log + ErrorReporter2.strings[44] + display
                                            + ErrorReporter2.strings[46]));
    }
    
    private static char[] toCharArray(String string) {
        // String.toCharArray returns a new array, so decrypt's in-place changes never touch the
        // data string.
        char[] cs = string.toCharArray();
        // A one-char chunk has that char XORed with '}' on top of the per-position XOR in decrypt.
        if (cs.length < 2)
            cs[0] ^= '}';
        return cs;
    }
    
    /**
     * XORs each char, in place, with the key and a constant chosen by the index mod 7; index 9,
     * for example, uses i ^ 0x6. Because XOR undoes itself, applying it twice with the same key
     * restores the input. Interning makes equal results share one instance.
     */
    private static String decrypt(int i, char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        int index = 0;
        while (length > index) {
            int value = chars[index];
            switch (index % 7) {
            case 0:
                value ^= i ^ 0x31;
                break;
            case 1:
                value ^= i ^ '\020';
                break;
            case 2:
                value ^= i ^ 0x6;
                break;
            case 3:
                value ^= i ^ 'a';
                break;
            case 4:
                value ^= i ^ '!';
                break;
            case 5:
                value ^= i ^ '*';
                break;
            default:
                value ^= i ^ '}';
            }
            chars[index] = (char) value;
            index++;
        }
        String string = new String(cs);
        return string.intern();
    }
    
    /**
     * Holds no instance state, since every member of the class is static.
     */
    public ErrorReporter2() {
        
    }
}
