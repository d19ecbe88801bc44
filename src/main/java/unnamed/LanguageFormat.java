/*
 * Renders a file as FileNameParts.computeLanguage(); the base path and validPkg are ignored, and
 * the constructor argument only reaches NameFormat.
 */
package unnamed;

import java.io.File;

final class LanguageFormat extends NameFormat
{
  LanguageFormat(String format)
  {
    super(format);
  }
  // ___________________ PUBLIC INSTANCE METHODS FROM NameFormat _______________________

  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return filePath.computeLanguage();
  }
}
