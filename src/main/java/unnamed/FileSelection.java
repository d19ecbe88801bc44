/*
 * Mutable holder of a file list, a primary choice, further files and a fallback; lists start empty
 * and single choices null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class FileSelection
{
  
  public List<NamedFile> files;
  public NamedFile primary;
  public List<NamedFile> others;
  public NamedFile fallback;
  
  FileSelection()
  {
    this.files = new ArrayList<>();
    this.primary = null;
    this.others = new ArrayList<>();
    this.fallback = null;
  }
  
  
}
