package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.EnumSet;

import solsavo.ScalableIcon;

/**
 * Icon of a file list entry or of a small button. The program has no drawing of these kinds, so
 * each is a blank icon of the asked size.
 */
public class FileEntry2 extends ScalableIcon {
	private FileEntry2(int width, int height) {
		super(0, 0);
		setup(width, height);
	}

	/**
	 * @param shade the shade code of the color
	 * @param color the file's color
	 */
	public static FileEntry2 create(int width, int height, char shade, FileKind kind, Color color,
			EnumSet<FileFlag> flags) {
		return new FileEntry2(width, height);
	}

	public static FileEntry2 create(FileKind kind, int size, EnumSet<FileFlag> flags) {
		return new FileEntry2(size, size);
	}

	public static FileEntry2 create(FileKind kind, int size) {
		return new FileEntry2(size, size);
	}

	@Override
	public void paintImage(Graphics2D g, int width, int height) {
		// no drawing: the icon keeps its place and stays transparent
	}
}
