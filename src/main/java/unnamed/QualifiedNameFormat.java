package unnamed;

import java.io.File;

final class QualifiedNameFormat extends NameFormat
{
  QualifiedNameFormat(String format)
  {
    super(format);
  }
  // ____________________ PUBLIC INSTANCE METHODS FROM NameFormat ________________________

  /**
   * Joins the prefix and the base name with a dot, or gives the base name
   * alone when the prefix is empty.
   */
  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return ("".equals(filePath.computeLanguage()) == false) ?
      (filePath.computeLanguage() + '.' + filePath.getBaseName()) :
      (filePath.getBaseName());
  }
}
