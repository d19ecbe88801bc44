package unnamed;

import java.io.File;

final class AbsolutePathFormat extends NameFormat
{
  AbsolutePathFormat(String fileSeparator)
  {
    super(fileSeparator);
  }
  // ____________________ PUBLIC INSTANCE METHODS FROM NameFormat _________________________

  /**
   * Resolves the absolute path against the base path, if there is one.
   */
  @Override
  public String format(FileNameParts filePath, File basePath,
                       boolean validPkg)
  {
    return PathExpander.resolveSensibleName(basePath != null,
      filePath.getAbsolutePath(), basePath, false);
  }
}
