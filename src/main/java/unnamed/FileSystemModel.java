package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

/** File system access used by {@link FileChooserPanel}, representing files by {@link File} objects.
 *
 * @param <U> Key type for a file (see {@link #compareIcons(java.lang.Object, java.lang.Object)} and {@link #resolveEntry(java.io.File)}).
 */
public interface FileSystemModel<U> {

   /** Compare two file keys to determine order. */
   int compareIcons(U fileA, U fileB);

   String toLocalName(String name);

   String toDisplayPath(String name);

   FileNode getRoot();

   String getDisplayName(File file);

   File getParentDirectory(File f);

   boolean collectChildren(File dir, List<? super File> targets);

   /** Resolve the given {@link File} into a key used in {@link #compareIcons(java.lang.Object, java.lang.Object)}. */
   U resolveEntry(File file);

   java.util.List<FileFilter> getFileFilters();

   Icon getIcon(File file, int x);

   String getTypeDescription(File file);

   List<File> getRoots();

   File createFile(File file, boolean directory);

   java.util.List<File> getTopDirectories();

   boolean isHidden(File file);

   boolean isFloppyDrive(File f);

   boolean isDrive(File f);

   boolean isFileSystemRoot(File f);

   /** A drive or the computer node: shown by its display name. */
   boolean isNamedRoot(File f);

   public void refresh();

}
