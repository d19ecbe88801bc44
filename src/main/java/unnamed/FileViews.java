package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

/** The program's file views: the file browser panels in its windows. */
class FileViews {
    private FileViews() {
    }

    /** Rereads the directories every file browser panel shows, e.g. after files were written. */
    static void refresh() {
        for (Window window : Window.getWindows())
            refresh(window);
    }

    private static void refresh(Component component) {
        if (component instanceof FileChooserPanel)
            ((FileChooserPanel<?>) component).refresh();
        else if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                refresh(child);
    }
}
