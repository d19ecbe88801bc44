/*
 * Sizes the label as if it showed sampleText, whatever text it holds, and formats numbers for it
 * through setNumber and formatNumber. As a result, the minimum and preferred sizes are both that
 * sample-based size.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class FixedWidthLabel extends JLabel
{
	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		// Swaps in sampleText only long enough to measure it, then restores the real text before
		// returning.
		String originalText = getText();
		setText(sampleText);
		Dimension preferredSize = super.getPreferredSize();
		setText(originalText);
		return preferredSize;
	}
	
	public void setNumber(double value)
	{
		setText(formatNumber(value));
	}

	private static String formatNumber(double value)
	{
		// From 9.5 up this rounds to a whole number (12.4 gives 12). From .95 it rounds to one
		// decimal (3.14 gives 3.1). Otherwise it rounds to two decimals with no leading zero (.123
		// gives .12).
		if(value >= 9.5)
			return String.valueOf((int)(value + .5));
		else if(value >= .95)
		{
			value += .05;
			int valueInt = (int) value;
			int after = (int)((value - valueInt) * 10);
			return valueInt + "." + after;
		}
		else
		{
			value += 0.005;
			int valueInt = (int) (value * 10);
			int after    = (int) ((value * 10 - valueInt) * 10);
			return "." + valueInt + after;
		}
	}
	
	private static final String sampleText = decodeString(3, decodeChars(""));
	private static String decodeString(int key, char[] chars)
	{
		for(int i = 0, len = chars.length, k = key; i < len; i++, k = key) {
			chars[i] = (char) (chars[i] ^ (k ^ switch(i % 7){case 0 -> 115;case 1 -> 86;case 2 -> 123;case 3 -> 52;case 4 -> 104;case 5 -> 98;default -> 101;}));
		}
		return new String(chars).intern();
	}
	private static char[] decodeChars(String str)
	{
		char[] c = str.toCharArray();
		if(c.length == 1)
			c[0] ^= 101;
		return c;	
	}
}
