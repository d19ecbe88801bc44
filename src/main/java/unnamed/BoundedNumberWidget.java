/*
 * A spinner for whole numbers from min to max in steps of 1, starting at min; making it read-only
 * disables it.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** The editor of a whole number between two bounds. */
class BoundedNumberWidget extends JSpinner implements ValueHolder5 {

	private static final long serialVersionUID = 1L;

	BoundedNumberWidget(int min, int max, String name) {
		super(new SpinnerNumberModel(min, min, max, 1));
		getAccessibleContext().setAccessibleName(name);
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
