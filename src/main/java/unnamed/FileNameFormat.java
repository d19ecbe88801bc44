/*
 * Renders a file as the file name from FileNameParts, ignoring both the base path and the validPkg
 * flag.
 */
package unnamed;

import java.io.File;

final class FileNameFormat extends NameFormat
{
  FileNameFormat(String fileSeparator)
  {
    super(fileSeparator);
  }
  // ________________________ PUBLIC INSTANCE METHODS FROM NameFormat ___________________________

  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return filePath.getFileName();
  }
}
