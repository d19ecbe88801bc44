package unnamed;

import java.awt.Component;
import java.io.File;

public final class ProjectFileGuard {

	private ProjectFileGuard() {
		
	}
	
	public static boolean warnOutsideProject(final Component parentComp, final File target) {
		if (!isAncestor(ProjectDirs.getRootDir(), target)) {
			return true;
		}
		
		return OptionDialog.confirmChoice(parentComp,
				labels[1] + target.getAbsolutePath() + labels[2]
				+ ProjectDirs.getRootDir().getAbsolutePath() + labels[0],
				labels[5],
				labels[4],
				labels[3],
				false);
	}
	
	private static boolean isAncestor(File ancestor, File target) {
		while (target != null) {
			if (target.equals(ancestor)) {
				return true;
			}
			
			target = target.getParentFile();
		}
		
		return false;
	}
	
	private static final String[] labels;

	private static char[] xorChars(final String str) {
		final char[] chars = str.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 41;
		}
		
		return chars;
	}
	
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 90;
					break;
					
				case 1:
					mask = 114;
					break;
					
				case 2:
					mask = 33;
					break;
					
				case 3:
					mask = 68;
					break;
					
				case 4:
					mask = 94;
					break;
					
				case 5:
					mask = 87;
					break;
					
				default:
					mask = 41;
					break;
			}
			
			chars[i] ^= key ^ mask;
		}
	
		return new String(chars).intern();
	}
	
	// Decodes the string table from two length-prefixed encoded blocks
	static {
		String[] table = new String[6];
		java.util.Arrays.fill(table, "");
		int curIdx = 0;
		String str = "";
		int strLen = str.length();
		char partLen = 'U';
		int pos = -1;

		outer:
		while (strLen > 0) {
			int xorKey = 101;
			pos++;
			String part = str.substring(pos, pos + partLen);
			boolean secondBlock = false;

			while (true) {
				String decoded = decodeString(xorKey, xorChars(part));

				if (secondBlock) {
					table[curIdx++] = decoded;
					if ((pos += partLen) < strLen) {
						partLen = str.charAt(pos);
					}
					else {
						break outer;
					}
				}
				else {
					table[curIdx++] = decoded;
					if ((pos += partLen) < strLen) {
						partLen = str.charAt(pos);
						continue outer;
					}

					str = "";
					strLen = str.length();
					partLen = '\u000b';
					pos = -1;
				}

				xorKey = 4;
				pos++;
				part = str.substring(pos, pos + partLen);
				secondBlock = true;
			}
		}
		labels = table;
	}
	
}
