/*
 * Renders each row cell with the styled renderer's text and colours, then shows it disabled unless
 * both the table and that row are enabled.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class EnabledTableCellRenderer extends StyledTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(javax.swing.JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		EnabledRow _row = (EnabledRow)value;
		// A null row counts as disabled.
		boolean isEnabled = _row != null && _row.isEnabled();
		ret.setEnabled(table.isEnabled() && isEnabled);
		return ret;
	}

	@Override
	protected String getCellText(EnabledRow value, int column) {
		// Reads the row's text one column to the left, so table column 1 shows the row's column 0.
		return (value == null) ? null : value.getColumnText(column - 1);
	}

}
