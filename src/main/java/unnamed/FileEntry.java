/*
 * Wraps a File for the chooser panel and caches display attributes that it looks up through the
 * panel's fileModel. Equality and hash code depend only on the wrapped File, so entries behave as
 * keys in hash-based collections. loadAttributes fills the cache, and clearCache drops the icon
 * and display name. The static accessors read the cached fields, so they return defaults until
 * loadAttributes has run.
 */
package unnamed;

import java.io.File;

class FileEntry {
   public FileEntry(FileChooserPanel fileChooserPanel, File f) {
      this.fileChooserPanel = fileChooserPanel;
      this.file = f;
   }

   public boolean equals(Object other) {
      if (!(other instanceof FileEntry ))
         return false;
      return this.file.equals(((FileEntry)other).file);
   }

   /**
    * Only sort methods 3 and 1 load an extra attribute: 3 reads the modification time and 1
    * resolves the model's key for the file. The display name and traversability are refreshed on
    * every call.
    */
   public void loadAttributes(int sortMethod) {
      if (sortMethod==3)
         lastModified = file.lastModified();
      else if (sortMethod==1)
         icon = fileChooserPanel.fileModel.resolveEntry(file);
      displayName = fileChooserPanel.fileModel.getDisplayName(file);
      traversable = fileChooserPanel.fileModel.isFileSystemRoot(file) || file.isDirectory();
   }

   public int hashCode() {
      return file.hashCode();
   }

   public String toString() {
      return fileChooserPanel.fileModel.getDisplayName(file);
   }

   public void clearCache() {
      icon = null;
      displayName = null;
   }

   static File getFile(FileEntry entry) {
      return entry.file;
   }

   static long getLastModified(FileEntry entry) {
      return entry.lastModified;
   }

   static boolean isTraversable(FileEntry entry) {
      return entry.traversable;
   }

   static Object getIcon(FileEntry entry) {
      return entry.icon;
   }

   static String getDisplayName(FileEntry entry) {
      return entry.displayName;
   }

   /**
    * Replacing the file changes equals and hashCode, so an entry held in a hash set or map must be
    * taken out before this call and put back after it.
    */
   static File setFile(FileEntry entry, File file) {
      entry.file = file;
      return file;
   }

   private File file; // Key field
   private long lastModified;
   private Object icon;
   private String displayName;
   private boolean traversable;
   final FileChooserPanel fileChooserPanel;
}
