/*
 * Renders a file as its base name taken from FileNameParts, ignoring the base path and the
 * validPkg flag entirely.
 */
package unnamed;

import java.io.File;

final class BaseNameFormat extends NameFormat
{
  BaseNameFormat(String fileSeparator)
  {
    super(fileSeparator);
  }
  // _________________________ PUBLIC INSTANCE METHODS FROM NameFormat ________________________

  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return filePath.getBaseName();
  }
}
