package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/**
 * Toggle button whose tool tip and action command depend on its selected
 * state.
 * 
 */
final class TipToggleButtonE extends IconToggleButton
{
	private static final String tooltipStrings[];
	static {
		// two packed literals; the length of each later chunk is the char in front of it
		String[] strings = new String[4];
		java.util.Arrays.fill(strings, "");
		int index = 0;
		String s = "";
		int length = s.length();
		char chunkLength = '\r';
		int key = 0x4e;
		int offset = -1;
		boolean secondPart = false;
		while (length > 0) {
			offset++;
			final char tmp[] = s.substring(offset, offset + chunkLength).toCharArray();
			if (tmp.length == 1)
				tmp[0] ^= (char) (0x10);
			for (int j = 0, off = key, len = tmp.length; j < len; ++j) {
				tmp[j] ^= (char) (off ^ ((j % 7) == 0 ? 0x2c
						: ((j % 7) == 1 ? 0x6e
								: ((j % 7) == 2 ? 0x52
										: ((j % 7) == 3 ? 0x71
												: ((j % 7) == 4 ? 0x53 : ((j % 7) == 5 ? 0x46 : 0x10)))))));
			}
			strings[index++] = new String(tmp).intern();
			if ((offset += chunkLength) < length) {
				chunkLength = s.charAt(offset);
				continue;
			}
			if (secondPart)
				break;
			// the remaining strings come from the second literal with another key
			s = "";
			length = s.length();
			chunkLength = '\u000e';
			key = 0x47;
			offset = -1;
			secondPart = true;
		}
		tooltipStrings = strings;

	}

	TipToggleButtonE(ResizableIcon selectedIcon,
			ResizableIcon icon,
			String selectedText,
			String unselectedText,
			Component sizeComponent)
	{
		super(selectedIcon, icon, selectedText, unselectedText, sizeComponent);
	}

	/**
	 * @see javax.swing.AbstractButton#getActionCommand()
	 */
	public String getActionCommand()
	{
		if (!isSelected())
		{
			// button not selected
			return tooltipStrings[2];
		}
		else
		// button is selected
		{
			return tooltipStrings[0];
		}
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
		else
		// not selected
		{
			return tooltipStrings[3];
		}
	}
}
