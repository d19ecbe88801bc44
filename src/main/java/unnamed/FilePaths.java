/*
 * Groups the target, backup, temp directory and alternative files that OpenFileTask2 passes to
 * SourceFile.replaceOutput.
 */
package unnamed;

import java.io.File;

public class FilePaths {
    public File file;
    public File backupFile;
    public File tempDir;
    public File altFile;

    public FilePaths(File file, File backupFile, File tmpDir, File altFile) {
        this.file = file;
        this.backupFile = backupFile;
        this.tempDir = tmpDir;
        this.altFile = altFile;
    }
}
