/*
 * List renderer that shows ChoiceItem values by their display name and all other values with the
 * default text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ItemListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The super call sets colours and border; only the text is replaced afterwards.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ChoiceItem) {
			ChoiceItem key = (ChoiceItem)value;
			setText(ChoiceItem.getDisplayName(key));
		}
		return this;
	}

}
