/*
 * Renders a file as its label from FileNameParts; the base path and validPkg are ignored, and both
 * constructor arguments go to NameFormat.
 */
package unnamed;

import java.io.File;

final class PrimaryNameFormat extends NameFormat
{
  PrimaryNameFormat(String fileSeparator, boolean pattern)
  {
    super(fileSeparator, pattern);
  }
  // ________________________ PUBLIC INSTANCE METHODS FROM NameFormat ______________________________

  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return filePath.getLabel();
  }
}
