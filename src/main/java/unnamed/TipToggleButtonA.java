/*
 * A square toggle button with resizable icons whose tool tip changes with its selection. Two
 * strings are unpacked into tooltipStrings when the class is first loaded. getToolTipText picks
 * index 1 when selected and index 0 when not. Everything else is inherited from IconToggleButton.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/**
 * Toggle button whose tool tip depends on its selected state.
 * 
 */
class TipToggleButtonA extends IconToggleButton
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
		// The char '#' is 35, so the first chunk is 35 chars long. Later lengths are read from s.
		char chunkLength = '#';
		int offset = -1;
		while (length > 0) {
			offset++;
			char tmp[] = s.substring(offset, offset + chunkLength).toCharArray();
			if (tmp.length == 1)
				tmp[0] ^= (char) (0x67);
			// The key for char j is 19 combined by XOR with the constant for j % 7, giving a
			// pattern that repeats every seven chars.
			for (int j = 0, off = (char) 19, len = tmp.length; j < len; ++j) {
				tmp[j] ^= (char) (off ^ ((j % 7) == 0 ? 0x78
						: ((j % 7) == 0 ? 0x78
								: ((j % 7) == 1 ? 0x33
										: ((j % 7) == 2 ? 0x55
												: ((j % 7) == 3 ? 0x6c
														: ((j % 7) == 4 ? 0x57
																: ((j % 7) == 5 ? 0x34
																		: 0x67))))))));
			}
			strings[index++] = new String(tmp).intern();
			// Adding the chunk length moves offset onto the next length char. Reaching the end of
			// s stops the loop, and a third chunk would overflow the two-slot array.
			if ((offset += chunkLength) >= length)
				break;
			chunkLength = s.charAt(offset);
		}
		tooltipStrings = strings;

	}


	TipToggleButtonA(MainFrame mainFrame,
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
			return tooltipStrings[1];
		}
		// else
		return tooltipStrings[0];
	}
}
