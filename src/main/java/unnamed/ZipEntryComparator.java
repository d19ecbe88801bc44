/*
 * Orders zip entries by time, size or base name according to the owner's sortMode, which is read
 * on every comparison. Ties, and any other mode, fall back to comparing full entry paths as Files.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;

class ZipEntryComparator implements Comparator<ZipEntry>
{

  final ZipBrowser owner;

  ZipEntryComparator(ZipBrowser owner)
  {
    this.owner = owner;
  }

  @Override
  public int compare(ZipEntry ze1, ZipEntry ze2)
  {
    if(owner.sortMode == SortMode.SORT_TIME)
    {
      long time1 = ze1.getTime();
      long time2 = ze2.getTime();
      if(time1 < time2)
        return -1;
      else if(time1 > time2)
        return 1;
    }
    else if(owner.sortMode == SortMode.SORT_SIZE)
    {
      long size1 = ze1.getSize();
      long size2 = ze2.getSize();
      if(size1 < size2)
        return -1;
      else if(size1 > size2)
        return 1;
    }
    else if(owner.sortMode == SortMode.SORT_NAME)
    {
      // Compares only the last path segment, so same-named entries in different folders tie here
      // and are then ordered by full path.
      int diff = new File(ze1.getName()).getName().compareTo(new File(ze2.getName()).getName());
      if(diff != 0)
        return diff;
    }
    
    return new File(ze1.getName()).compareTo(new File(ze2.getName()));
  }

}
