/*
 * Builds FileEntry2 display entries for files by choosing a kind in a fixed order: special system
 * nodes, folders, project files, canvas files, then plain files colored from a language list.
 * Hidden files get the BLENDED flag. forFile looks up the languages through NameDialog and then
 * hands off to forFileWithFlags.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

public class FileEntryFactory {

    private static EnumSet<FileFlag> defaultFlags = EnumSet.noneOf(FileFlag.class);

    public static FileEntry2 createWithColor(int colorCode, int rgb, EnumSet<FileFlag> flags) {
        // The same code fills both code slots of the entry, and both color and shade are derived
        // from rgb.
        Color color = ColorUtils2.getColor(rgb);

        return FileEntry2.create(colorCode, colorCode, ColorUtils2.getShade(rgb), FileKind.FILE, color, flags);
    }

    public static FileEntry2 forFile(File file, int depth) {
        if (FileTypes.isFloppyDrive(file)) {
            return FileEntry2.create(FileKind.FLOPPY, depth);
        }

        if (FileTypes.isComputerNode(file)) {
            return FileEntry2.create(FileKind.COMPUTER, depth);
        }

        if (FileTypes.isDrive(file)) {
            return FileEntry2.create(FileKind.DRIVE, depth);
        }

        // Cloned so that adding BLENDED never changes the shared empty default.
        EnumSet<FileFlag> flags = defaultFlags.clone();
        // Index exceptions thrown by the hidden check are swallowed, and the file is then treated
        // as visible.
        try {
            if (file.isHidden()) {
                flags.add(FileFlag.BLENDED);
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException ignored) {
        }

        if (file.isDirectory()) {
            return FileEntry2.create(FileKind.FOLDER, depth, flags);
        }

        File parent = file.getParentFile();
        // A file with no parent is shown as a folder and skips the language lookup.
        if (parent == null) {
            return FileEntry2.create(FileKind.FOLDER, depth, flags);
        }

        // The depth is passed on as the colorCode argument.
        return forFileWithFlags(file, NameDialog.findLanguages(parent.getAbsolutePath(), file.getName()), depth, flags);
    }

    public static FileEntry2 forFileWithIcons(File file, List<Integer> icons, int colorCode) {
        return forFileWithFlags(file, icons, colorCode, defaultFlags);
    }

    public static FileEntry2 forFileWithFlags(File file, List<Integer> icons, int colorCode, EnumSet<FileFlag> flags) {
        if (file.isDirectory()) {
            return FileEntry2.create(FileKind.FOLDER, colorCode, flags);
        }

        if (SourceFile.isProjectFile(file)) {
            return FileEntry2.create(FileKind.PROJECT, colorCode, flags);
        }

        if (Suffixes.isCanvasFile(file.getName())) {
            return FileEntry2.create(FileKind.CANVAS, colorCode, flags);
        }

        // A single listed color is used as is; none gives 8, several give 9.
        int rgb = 8;
        // For example, [5] uses color 5, null or [] uses 8, and [3, 4] uses 9.
        if (icons != null && icons.size() == 1) {
            int i = icons.get(0);
            return createWithColor(colorCode, i, flags);
        }

        if (icons != null && icons.size() > 1) {
            rgb = 9;
        }

        return createWithColor(colorCode, rgb, flags);
    }
}
