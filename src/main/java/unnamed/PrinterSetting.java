/*
 * Remembers a printer by name, writes that name to and reads it back from an escaped text form
 * through StringLists, and can point a PrinterJob at the print service with that name. serialize
 * appends strings[0] directly before the name, while the parsing constructor matches a whole line
 * equal to strings[1] and takes the line after it as the name.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

class PrinterSetting {
    private final static String[] strings;

    private String printerName;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\b';
        int position = -1;
        while (length > 0) {
            position++;
            decoded[count++] = xorDecode(77, toXorChars(data.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = data.charAt(position);
        }
        strings = decoded;
    }

    PrinterSetting(PrintService service) {
        this.printerName = service.getName();
    }

    /**
     * Checks each adjacent pair of lines, so a marker on the last line has no following line and
     * is ignored. A later match overrides an earlier one, and printerName stays null when nothing
     * matches.
     */
    PrinterSetting(String text) {
        String[] lines = StringLists.unescape(text, 0, text.length()).split("\n");

        for (int index = 0; index < lines.length - 1; ++index) {
            String line = lines[index];
            String nextLine = lines[index + 1];
            if (line.equals(strings[1])) {
                this.printerName = nextLine;
            }
        }

    }

    public String serialize() {
        StringBuilder builder = new StringBuilder();
        // A null name leaves the builder empty, and that empty text is still escaped and returned.
        if (this.printerName != null) {
            builder.append(strings[0]);
            builder.append(this.printerName);
            builder.append('\n');
        }

        return StringLists.escape(builder.toString());
    }

    public void applyPrintService(PrinterJob job) {
        // Without a stored name the job keeps whatever service it already had.
        if (this.printerName != null) {
            PrintService[] services = PrinterJob.lookupPrintServices();
            int count = services.length;

            // Only the first service whose name matches exactly is applied. A PrinterException
            // from setPrintService is swallowed, which leaves the job's previous service in place.
            for (int index = 0; index < count; ++index) {
                PrintService service = services[index];
                if (this.printerName.equals(service.getName())) {
                    try {
                        job.setPrintService(service);
                    } catch (PrinterException e) {
                        ;
                    }
                    break;
                }
            }
        }

    }

    static String getPrinterName(PrinterSetting setting) {
        return setting.printerName;
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 95);
        }

        return chars;
    }

    // XORs each character with the key and a position-dependent mask.
    private static String xorDecode(int key, char[] chars) {
        int[] masks = {80, 117, 69, 25, 49, 50, 95};
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
        }

        return new String(chars).intern();
    }
}
