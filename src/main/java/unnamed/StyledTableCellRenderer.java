/*
 * Table cell renderer built on a list renderer. It takes orientation, colours and font from
 * GridTable.referenceTable rather than from the table passed in. It takes text from the row object
 * through getCellText, which subclasses may override.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class StyledTableCellRenderer extends DefaultListCellRenderer implements TableCellRenderer {

	public StyledTableCellRenderer() {
		// noFocusBorder is the static border field inherited from DefaultListCellRenderer and
		// shared by all instances; it is created here only if unset.
		if (noFocusBorder == null)
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		setComponentOrientation(GridTable.referenceTable.getComponentOrientation());
		
		if (isSelected) {
			setBackground(GridTable.referenceTable.getSelectionBackground());
			setForeground(GridTable.referenceTable.getSelectionForeground());
		} else {
			setBackground(GridTable.referenceTable.getBackground());
			setForeground(GridTable.referenceTable.getForeground());
		}

		// The single component is reused for every cell, so the icon is cleared and null text
		// becomes empty.
		setIcon(null);
		String text = getCellText((EnabledRow)value, column);
		setText((text == null) ? "" : text);
		setFont(GridTable.referenceTable.getFont());

		// Only the focused cell gets GridTable's focus border.
		setBorder((hasFocus) ? GridTable.getFocusBorder() : noFocusBorder);
		return this;
	}

	protected String getCellText(EnabledRow value, int column) {
		return (value == null) ? null : value.getColumnText(column);
	}
}
