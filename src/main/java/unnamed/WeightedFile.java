/*
 * Pairs a File with a float weight and orders by ascending weight, with ties broken by file.
 */
package unnamed;

import java.io.File;

class WeightedFile implements Comparable<WeightedFile>
{

  private float weight;
  private File file;
  
  WeightedFile(float weight, File file)
  {
    this.weight = weight;
    this.file = file;
  }

  static File getFile(WeightedFile wfile)
  {
    return wfile.file;
  }


  @Override
  public int compareTo(WeightedFile wfile)
  {
    int diff = Double.compare(this.weight, wfile.weight);
    if(diff != 0)
      return diff;
    
    // The operands are swapped, so for equal weights the file that sorts later in natural order
    // comes first.
    return wfile.file.compareTo(this.file);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if(!(obj instanceof WeightedFile))
    {
      return false;
    }
    
    WeightedFile wfile = (WeightedFile)obj;
    return this.weight == wfile.weight && this.file.equals(wfile.file);
    
  }
  
  @Override
  public int hashCode()
  {
    // Scales the weight before truncating, so fractional weights still change the hash, then adds
    // the file's hash.
    int hash = (int)(weight * 8987191.0f);
    hash += file.hashCode();
    return hash;
  }

}
