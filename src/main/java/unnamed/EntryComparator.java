/*
 * Orders file entries for the file chooser panel by a mode chosen through setMode: modification
 * time, icon, extension or name. In every mode except time, traversable entries come before the
 * rest. When the mode's own key ties, the comparison falls through to the display name. On Windows
 * it uses the native comparer if that is available, and otherwise the panel's natural comparison.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import nativ.NativeComparer;

public class EntryComparator implements Comparator<FileEntry>, Serializable {

    final FileChooserPanel panel;
    private int mode;

    public EntryComparator(FileChooserPanel panel) {
        this.panel = panel;
        mode = 0;
    }

    @Override
    public int compare(FileEntry a, FileEntry b) {
        // Copied to a local so that icon mode can fall through to extension mode without changing
        // the stored mode.
        int mode = this.mode;
        // Time mode skips grouping traversable entries first, and entries with equal times fall
        // through to the name comparison.
        if (mode == 3) {
            long
                timeA = FileEntry.getLastModified(a),
                timeB = FileEntry.getLastModified(b);
            if (timeA < timeB) {
                return -1;
            } else if (timeA > timeB) {
                return 1;
            }
        } else if (FileEntry.isTraversable(a) != FileEntry.isTraversable(b)) {
            // A traversable entry sorts first, so a folder compared with a file returns -1 and the
            // reverse returns 1.
            return FileEntry.isTraversable(a) ? -1 : 1;
        }
        if (mode == 1) {
            // Сравнение по типу иконки
            int comp = panel.fileModel.compareIcons(
                FileEntry.getIcon(a),
                FileEntry.getIcon(b));
            if (comp != 0) {
                return comp;
            }
            mode = 2;
        }
        if (mode == 2) {
            // Сравнение по типу расширения
            int
                pointA = FileEntry.getDisplayName(a).lastIndexOf('.'),
                pointB = FileEntry.getDisplayName(b).lastIndexOf('.');
            int comp;
            // A name without a dot sorts before a name with one, so "README" against "a.txt"
            // returns -1. Extensions compare with String.compareTo, dot included, so ".TXT" sorts
            // before ".doc".
            if (pointA != -1 || pointB != -1) {
                if (pointA == -1) {
                    return -1;
                } else if (pointB == -1) {
                    return 1;
                }
                comp = FileEntry.getDisplayName(a).substring(pointA)
                    .compareTo(FileEntry.getDisplayName(b).substring(pointB));
                if (comp != 0) {
                    return comp;
                }
            }
        }
        if (Platform.isWindows() && NativeComparer.isAvailable()) {
            return NativeComparer.compare(
                FileEntry.getDisplayName(a),
                FileEntry.getDisplayName(b));
        }
        return FileChooserPanel.compareNatural(
            FileEntry.getDisplayName(a),
            FileEntry.getDisplayName(b));
    }

    /**
     * Режим сравнения: 0 = имя файла, 1 = иконка файла, 2 =
     * тип файла, 3 = дата изменения
     * 
     * @param mode режим
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Static accessor that lets package code read the current mode.
     */
    static int getMode(EntryComparator comparator) {
        return comparator.mode;
    }

}
