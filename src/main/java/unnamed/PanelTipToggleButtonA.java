/*
 * A square icon toggle button whose tool tip follows its selected state. A static initializer
 * unpacks two tip strings once, when the class loads, and getToolTipText returns the second one
 * while selected and the first one otherwise. Icons, sizing and the accessible name all come from
 * IconToggleButton.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

/**
 * Specialized button for Main Window.
 * 
 */
class PanelTipToggleButtonA extends IconToggleButton
{
	final MainWindow mainWindow;

	private static final String[] tooltipStrings;
	static {
		// packed chunks; the length of each later chunk is the char in front of it
		String[] strings = new String[2];
		java.util.Arrays.fill(strings, "");
		int index = 0;
		String s = "";
		int length = s.length();
		// The char '&' is 38, so the first chunk is s[0..38). Offset starts at -1 because each
		// pass increments it first, which steps past the length char of the chunk before.
		char chunkLength = '&';
		int offset = -1;
		while (length > 0) {
			offset++;
			char tmp[] = s.substring(offset, offset + chunkLength).toCharArray();
			if (tmp.length == 1)
				tmp[0] ^= (char) (0x59);
			// Each char is XORed with off and with one of seven constants chosen by j % 7, so the
			// mask repeats every 7 chars. A chunk of one char gets an extra XOR first.
			for (int j = 0, off = (char) 72, len = tmp.length; j < len; ++j) {
				tmp[j] ^= (char) (off ^ ((j % 7) == 0 ? 0x6f
						: ((j % 7) == 0 ? 0x6f
								: ((j % 7) == 1 ? 0x1a
										: ((j % 7) == 2 ? 0x1f
												: ((j % 7) == 3 ? 0x47
														: ((j % 7) == 4 ? 0x2a
																: ((j % 7) == 5 ? 0x5d
																		: 0x59))))))));
			}
			// Only two slots exist, so a third chunk would throw ArrayIndexOutOfBoundsException.
			// Any slot not reached keeps the empty string from fill, never null.
			strings[index++] = new String(tmp).intern();
			if ((offset += chunkLength) >= length)
				break;
			chunkLength = s.charAt(offset);
		}
		tooltipStrings = strings;

	}


	PanelTipToggleButtonA(MainWindow mainWindow,
			ResizableIcon selectedIcon,
			ResizableIcon icon,
			String selectedText,
			String unselectedText,
			Component sizeComponent)
	{
		super(selectedIcon, icon, selectedText, unselectedText, sizeComponent);
		this.mainWindow = mainWindow;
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
		{
			return tooltipStrings[0];
		}
	}

}
