/*
 * Plain mutable state shared by ExecTask and ExecFinishedTask; ExecTask resets lastModifiedTime
 * before its second launch.
 */
package unnamed;

import java.io.File;

class ExecContext {
    public ConfigDialog2 dialog;
    public File folder;
    public File file;
    public File projectDir;
    public String name;
    public long lastModifiedTime;
    public String prefix;
    public String mode;
    public String tag;

    ExecContext() {
    }
}
