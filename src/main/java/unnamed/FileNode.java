package unnamed;

import java.awt.Component;
import java.io.File;

/** Asks the user for a file or directory. */
public interface FileNode {
	/**
	 * @param parent the component the question is asked over
	 * @param title what is being chosen
	 * @return the file chosen, or null if the user chose none
	 */
	File chooseFile(Component parent, String title, SelectionKind kind);
}
