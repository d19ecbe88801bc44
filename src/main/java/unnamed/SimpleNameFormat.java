/*
 * Renders a file as its base name from FileNameParts, giving the same result as BaseNameFormat,
 * and ignores the base path and validPkg.
 */
package unnamed;

import java.io.File;

final class SimpleNameFormat extends NameFormat
{
  SimpleNameFormat(String fileSeparator)
  {
    super(fileSeparator);
  }
  // ______________________ PUBLIC INSTANCE METHODS FROM NameFormat _________________________

  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return filePath.getBaseName();
  }
}
