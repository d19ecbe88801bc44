package unnamed;

import javax.swing.JSlider;

/** The editor of a number setting with a range: a slider. */
class SpinnerWidget extends JSlider {

	private static final long serialVersionUID = 1L;

	SpinnerWidget(int min, int max, int value) {
		super(min, max, value);
	}
}
