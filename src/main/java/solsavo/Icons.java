/*
 * Builds file and folder icons through FileEntry2.create, giving each call its own clone of one
 * shared empty flag set, so changes to an icon's flags never reach the shared set.
 */
package solsavo;

import java.awt.Color;
import java.util.EnumSet;

import javax.swing.Icon;

import unnamed.FileEntry2;
import unnamed.FileFlag;
import unnamed.FileKind;

/**
 * Single-color icon generator
 */
public class Icons {
	public static Icon getFileIcon(int sz, char ch, Color background) {
		return FileEntry2.create(sz, sz, ch, FileKind.FILE, background, flags.clone());
	}
	
	public static Icon getFolderIcon(int sz) {
		return FileEntry2.create(FileKind.FOLDER, sz, flags.clone());
	}

	private static EnumSet<FileFlag> flags = EnumSet.noneOf(FileFlag.class); 
}
