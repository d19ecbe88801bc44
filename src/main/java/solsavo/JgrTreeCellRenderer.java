package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.Borders;
import unnamed.ColorUtils;

/**
 * Tree cell renderer is a supplementary class that
 * renders tree cells to the screen.
 */
public abstract class JgrTreeCellRenderer extends DefaultTreeCellRenderer {
	/** Cell height */
	private int preferredCellHeight;
	
	/** Sample element */
	private static JList<?> sampleList = new JList<>();

	public int getPreferredCellHeight() {
		return preferredCellHeight;
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Use the cell height computed from the current font
		Dimension sz = super.getPreferredSize();
		// The row height comes only from font metrics plus padding, not from the icon or text
		// width.
		sz.height = preferredCellHeight;
		return sz;
	}

	@Override
	public Component getTreeCellRendererComponent(
		JTree tree, Object value, boolean sel, boolean expanded,
		boolean leaf, int row, boolean hasFocus
	) {
		// Re-applies the current font before the base renderer runs, so preferredCellHeight
		// reflects that font.
		setFont(getFont());
		super.getTreeCellRendererComponent(
			tree, value, sel, expanded,
			leaf, row, hasFocus
		);
		Object newValue = value;
		// Tree nodes are unwrapped so setupComponent receives the user object. Any other value is
		// passed on unchanged.
		if (newValue instanceof DefaultMutableTreeNode) {
			newValue = ((DefaultMutableTreeNode)value).getUserObject();
		}
		setupComponent(newValue, leaf, expanded, sel);
		return this;
	} 
	
	/**
	 * Sets up renderer component to the current cell parameters.
	 * 
	 * @param value Cell value
	 * @param leaf Is the cell a leaf
	 * @param expanded Is the cell expanded
	 * @param sel Is the cell selected
	 */
	public abstract void setupComponent(
		Object value, boolean leaf, boolean expanded, boolean sel
	);
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// A null font leaves the previous cell height in place.
		if (font == null) return;
		
		FontMetrics fm = getFontMetrics(font);
		preferredCellHeight = fm.getHeight();
		preferredCellHeight += Borders.getPadding(preferredCellHeight);
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		
		// The shared sample list is refreshed first, so the colors follow the newly installed look
		// and feel.
		sampleList.updateUI();
		setTextSelectionColor(ColorUtils.adjust(sampleList.getSelectionForeground()));
		setTextNonSelectionColor(ColorUtils.adjust(sampleList.getForeground()));
		setBackgroundSelectionColor(ColorUtils.adjust(sampleList.getSelectionBackground()));
		setBackgroundNonSelectionColor(ColorUtils.adjust(sampleList.getBackground()));
		setBorderSelectionColor(ColorUtils.adjust(sampleList.getSelectionForeground()));
	}
}
