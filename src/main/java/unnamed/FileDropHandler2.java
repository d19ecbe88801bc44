/*
 * Sends file events to the main frame. A single handled file goes to LineHeights instead, and
 * removals are split between zip and plain removal by a name suffix.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

class FileDropHandler2 implements FileActionListener {
	final MainFrame frame;
	FileDropHandler2(MainFrame this_) {
frame = this_;
	}

	@Override
	public void handleFile(File f)
	{
		// A single file bypasses the frame and is stored through LineHeights.
		LineHeights.setFile(f);
	}

	@Override
	public void handleFiles(File files[])
	{
		frame.openFiles(files);
	}

	@Override
	public void removeFile(File file)
	{
		String name = file.getName();
		// The isEmpty guard means an empty suffix never sends a file to removeZipFile. The match
		// ignores case, so names ending in any case form of the suffix count.
		if (!suffixPattern.isEmpty() && StringUtils.endsWithIgnoreCase(name,
		    suffixPattern)) {
		  frame.removeZipFile(file);
		}
		else {
		  // A single file is wrapped in a one-element array with both flags false.
		  frame.removeFile(false, false, new File[]{file});
		}
	}

	@Override
	public void dropFiles(File files[], Component dropPanel, 
	    int dropX, int dropY) {
	 frame.dropFiles(files, dropPanel, dropX, dropY);
	}

	/**
	 * Computed once at class load with key 122.
	 */
	private static final String suffixPattern = decodeString(122, decodeChars(""));

    /**
     * Only a one-character string is changed, by XOR with 0x1a.
     */
    private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 0x1a;
      }
      return chars;
    }

    /**
     * Each character is XORed with key ^ mask, with the mask chosen by index % 7. With key 122,
     * index 0 uses 122 ^ 21 = 111.
     */
    private static String decodeString(int key, char[] chars)
    {
      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 35;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 74;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 126;
            break;
          default:
            mask = 26;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
}
