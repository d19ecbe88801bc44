package unnamed;

import java.io.File;

/** Placeholder for the folder of the file (inferred: the one part of FileNameParts no other format gives). */
final class PathRuleZ extends NameFormat {
    PathRuleZ(String key, boolean optional) {
        super(key, optional);
    }

    @Override
    public String format(FileNameParts filePath, File basePath, boolean validPkg) {
        return filePath.getParentDirectory();
    }
}
