/*
 * Combo box that, when built with fixedSize true, sizes itself and reinstalls its UI as if it were
 * not editable, so an editable box keeps the non-editable size.
 */
package unnamed;

import java.awt.Dimension;

public class FixedSizeComboBox<T> extends UndoComboBox<T> {

	private boolean fixedSize;
	private boolean suppressEditable;

	public FixedSizeComboBox(boolean fixedSize, String name) {
		super(name);
		this.fixedSize = fixedSize;
	}
	
	public FixedSizeComboBox(String name) {
		super(name);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result;
		if (fixedSize && isEditable()) {
			// isEditable reads suppressEditable, so the flag must be set only around the super
			// call; the one-argument constructor leaves fixedSize false.
			suppressEditable = true;
			result = super.getPreferredSize();
			suppressEditable = false;
		} else {
			result = super.getPreferredSize();
		}
		return result;
	}
	
	@Override
	public boolean isEditable() {
		if (suppressEditable)
			return false;
		else
			return super.isEditable();
	}

	@Override
	public void updateUI() {
		if (fixedSize && isEditable()) {
			setEditable(false);
			super.updateUI();
			setEditable(true);
		} else {
			super.updateUI();
		}
	}

}
