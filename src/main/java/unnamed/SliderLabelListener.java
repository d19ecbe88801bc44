/*
 * Keeps a label in step with a slider, showing the raw value or, when scaled, the value divided by
 * ten with one decimal.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderLabelListener
	implements ChangeListener
{

	SliderLabelListener(JLabel field, boolean flag)
	{
		label = field;
		scaled = flag;
	}

	SliderLabelListener(JLabel label)
	{
		this(label, false);
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		if(!scaled) {
			label.setText(String.valueOf(((JSlider)changeevent.getSource()).getValue()));
		} else {
			// Shows the value in tenths, e.g. 15 as "1.5"
			int i = ((JSlider)changeevent.getSource()).getValue();
			int j = i % 10;
			i /= 10;
			String s = "";
			// Below 10 the integer part is 0 and is left out, so 7 shows as ".7".
			if(i > 0)
				s = s + String.valueOf(i);
			s = s + "." + j;
			label.setText(s);
		}
	}

	private JLabel label;
	private boolean scaled;
}
