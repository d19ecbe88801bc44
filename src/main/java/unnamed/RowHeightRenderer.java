/*
 * List renderer whose preferred height is the font line height plus Borders padding, recomputed
 * whenever the font changes, and which can paint a separator line.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class RowHeightRenderer extends DefaultListCellRenderer {

	private int rowHeight;
	private boolean showSeparator;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The super call then applies the list's font through the overridden setFont, which
		// updates rowHeight again.
		setFont(getFont());
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		return this;
	}
	
	public int getRowHeight() {
		return rowHeight;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Only the height is overridden; the width comes from the default renderer.
		size.height = rowHeight;
		return size;
	}

	@Override
	public void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
		if (showSeparator)
			Borders.paintSeparator(g, this, true);
	}

	@Override
	public void setFont(Font f)
	{
		super.setFont(f);
		// A null font keeps the previous row height.
		if (f == null)
			return;
		int yps = getFontMetrics(f).getHeight();
		rowHeight = yps + Borders.getPadding(yps);
	}

	public void setShowSeparator(boolean separator) {
		showSeparator = separator;
	}

}
