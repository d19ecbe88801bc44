/*
 * Orders FileEntry objects by passing their wrapped File objects to the comparator given at
 * construction, so entries sort exactly as their files do.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class FileEntryComparator implements Comparator<FileEntry>, Serializable {
   // Comparator interface
   @Override
   public int compare(FileEntry entry1, FileEntry entry2) {
      return this.fileComparator.compare(FileEntry.getFile(entry1), FileEntry.getFile(entry2));
   }

   /**
    * fc is raw-typed but is always called with two File arguments, so it must accept File objects.
    */
   public FileEntryComparator(FileChooserPanel fileChooserPanel, Comparator fc) {
      this.fileChooserPanel = fileChooserPanel;
      this.fileComparator = fc;
   }

   // Instance fields
   private Comparator<File> fileComparator;
   final FileChooserPanel   fileChooserPanel;
}
