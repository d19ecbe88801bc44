/*
 * Renders a file as its display name from FileNameParts; the base path and validPkg are ignored,
 * and both constructor arguments go to NameFormat.
 */
package unnamed;

import java.io.File;

final class SecondaryNameFormat extends NameFormat
{
  SecondaryNameFormat(String fileSeparator, boolean pattern)
  {
    super(fileSeparator, pattern);
  }
  // ______________________ PUBLIC INSTANCE METHODS FROM NameFormat _______________________

  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return filePath.getDisplayName();
  }
}
