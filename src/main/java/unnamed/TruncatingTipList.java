/*
 * Shows a row's text as a tooltip only when that text is clipped by the list's visible area.
 * getToolTipText finds the row under the mouse and renders it unselected. It estimates where the
 * text lies, either from a JLabel's preferred width or from a TextMetricsSource's own bounds. It
 * then trims small margins and returns the text only if the trimmed rectangle is not fully
 * visible.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class TruncatingTipList<E> extends JList<E> {

    public TruncatingTipList(ListModel<E> dataModel, String accessibleName) {
        super(dataModel);
        getAccessibleContext().setAccessibleName(accessibleName);
    }
    
    /**
     * Keeps JList's default empty model.
     */
    public TruncatingTipList(String accessibleName) {
	getAccessibleContext().setAccessibleName(accessibleName);
    }
    
    @Override
    public String getToolTipText(MouseEvent event) {
	int row = locationToIndex(event.getPoint());
	if (row < 0) {
	    return null;
	}
	
	int y = event.getPoint().y;
	Rectangle cellBounds = getCellBounds(row, row);
	// locationToIndex returns the nearest row, so points below the last row are rejected here.
	if (y < cellBounds.y || y > cellBounds.y + cellBounds.height) {
	    return null;
	}
		
	ListCellRenderer<? super E> renderer = getCellRenderer();
	E value = getModel().getElementAt(row);
	Component c = renderer.getListCellRendererComponent(this, value, row, false, false);
	Rectangle visibleRect = getVisibleRect();
	String text;
	FontMetrics fm;
	int iconWidth = 0;
	if (c instanceof JLabel) {
	    Font font = c.getFont();
	    if (font == null) {
		return null;
	    }
	    fm = c.getFontMetrics(font);
	    JLabel label = (JLabel)c;
	    Icon icon = label.getIcon();
	    if (icon != null) {
		iconWidth = icon.getIconWidth() + label.getIconTextGap();
	    }
	    // The preferred width can exceed the cell, so the bounds cover the full text.
	    cellBounds.width = c.getPreferredSize().width;
	    text = label.getText();
	} else if (c instanceof TextMetricsSource) {
	    TextMetricsSource tms = (TextMetricsSource)c;
	    fm = tms.getFontMetrics();
	    if (fm == null) {
		return null;
	    }
	    // Text bounds are relative to the cell, so shift them into list coordinates.
	    Rectangle textBounds = tms.getBounds();
	    textBounds.x += cellBounds.x;
	    textBounds.y += cellBounds.y;
	    cellBounds = textBounds;
	    text = tms.getText();
	} else {
	    return null;
	}
	    
	// With 'i' 4 px wide and font height 12, x grows by iconWidth+1, width shrinks by iconWidth+2,
	// y grows by 2 and height shrinks by 4, so slight edge overlap gives no tip.
	int digitWidth = fm.charWidth('i');
	cellBounds.x += iconWidth + digitWidth / 4;
	cellBounds.width -= iconWidth + digitWidth / 4;
	cellBounds.width -= digitWidth / 4;
	cellBounds.y += fm.getHeight() / 6;
	cellBounds.height -= fm.getHeight() / 6 * 2;
	if (cellBounds.width <= 0 || visibleRect.contains(cellBounds)) {
	    return null;
	}
	return text;
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        // Scrolls so that a programmatically selected row is shown.
        ensureIndexIsVisible (index);
    }
    
    @Override
    public void updateUI() {
	super.updateUI();
	// Runs after super.updateUI so it acts on the key bindings the new look and feel installed.
	SwingHelper.mirrorKeyBindings(this);
    }
}
