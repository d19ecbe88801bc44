/*
 * Mutable pair of a file and its charset, read and written only through static accessors. Both
 * fields stay null until set, and each setter returns the value it just stored.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

class FileEncoding {
    private File file;
    private Charset charset;

    private FileEncoding() {
    }

    FileEncoding(EncodingAccess tag) {
        this();
    }

    static File setFileOf(FileEncoding encoding, File file) {
        encoding.file = file;
        return encoding.file;
    }

    static Charset setCharsetOf(FileEncoding encoding, Charset charset) {
        encoding.charset = charset;
        return encoding.charset;
    }

    static File fileOf(FileEncoding encoding) {
        return encoding.file;
    }

    static Charset charsetOf(FileEncoding encoding) {
        return encoding.charset;
    }
}
