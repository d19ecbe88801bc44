package unnamed;

import java.io.File;

final class ExtensionlessPathFormat extends NameFormat
{
  ExtensionlessPathFormat(String fileSeparator)
  {
    super(fileSeparator);
  }
  // ________________________ PUBLIC INSTANCE METHODS FROM NameFormat ___________________

  /**
   * Resolves the path without extension against the base path, if there is one.
   */
  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return PathExpander.resolveSensibleName(basePath != null,
      filePath.getPathWithoutExtension(), basePath, false);
  }
}
