/*
 * Pairs an index and a label with a check box that is attached after construction, and exposes all
 * three through static accessors that take the holder as an argument.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckBoxHolder
{
	private int index;
	private String label;
	/**
	 * Stays null until setCheckBox is called.
	 */
	private JCheckBox checkBox;
	
	CheckBoxHolder(final int index, final String label)
	{
		super();
		this.index = index;
		this.label = label;
	}
	
	static int getIndex(final CheckBoxHolder checkBoxHolder)
	{
		return checkBoxHolder.index;
	}
	
	static String getLabel(final CheckBoxHolder checkBoxHolder)
	{
		return checkBoxHolder.label;
	}
	
	static JCheckBox getCheckBox(final CheckBoxHolder checkBoxHolder)
	{
		return checkBoxHolder.checkBox;
	}
	
	/**
	 * Returns the box just stored, so the assignment can be used inline.
	 */
	static JCheckBox setCheckBox(final CheckBoxHolder checkBoxHolder, final JCheckBox checkBox)
	{
		return checkBoxHolder.checkBox = checkBox;
	}
}
