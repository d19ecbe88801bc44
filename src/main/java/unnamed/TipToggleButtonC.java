/*
 * An icon toggle button that returns one of two unpacked tip strings depending on its selected
 * state. Index 0 is shown when it is selected and index 1 when it is not. The strings are built
 * once in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/**
 * Toggle button whose tool tip depends on its selected state.
 * 
 */
class TipToggleButtonC extends IconToggleButton
{
	final MainFrame mainFrame;

	private static final String[] tooltipStrings;
	static {
		// packed chunks; the length of each later chunk is the char in front of it
		String[] strings = new String[2];
		java.util.Arrays.fill(strings, "");
		int index = 0;
		String s = "";
		int length = s.length();
		// The char '*' is 42, which sets the length of the first chunk. The char following each
		// chunk gives the next length.
		char chunkLength = '*';
		int offset = -1;
		while (length > 0) {
			offset++;
			char tmp[] = s.substring(offset, offset + chunkLength).toCharArray();
			if (tmp.length == 1)
				tmp[0] ^= (char) (0x1d);
			// The mask for position j is 49 XOR the constant selected by j % 7. For example, j = 9
			// uses the j % 7 == 2 constant.
			for (int j = 0, off = (char) 49, len = tmp.length; j < len; ++j) {
				tmp[j] ^= (char) (off ^ ((j % 7) == 0 ? 0x1e
						: ((j % 7) == 0 ? 0x1e
								: ((j % 7) == 1 ? 0x5
										: ((j % 7) == 2 ? 0x65
												: ((j % 7) == 3 ? 0x43
														: ((j % 7) == 4 ? 0x65
																: ((j % 7) == 5 ? 0x65
																		: 0x1d))))))));
			}
			// Interned and stored in order. A third chunk would overrun the two-entry array, and
			// unwritten entries stay as empty strings.
			strings[index++] = new String(tmp).intern();
			if ((offset += chunkLength) >= length)
				break;
			chunkLength = s.charAt(offset);
		}
		tooltipStrings = strings;

	}


	TipToggleButtonC(MainFrame mainFrame,
			ResizableIcon selectedIcon,
			ResizableIcon icon,
			String selectedText,
			String unselectedText,
			Component sizeComponent)
	{
		super(selectedIcon, icon, selectedText, unselectedText, sizeComponent);
		this.mainFrame = mainFrame;
	}

	/**
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent event)
	{
		if (isSelected())
		{
			return tooltipStrings[0];
		}
		else
		{
			return tooltipStrings[1];
		}
	}

}
