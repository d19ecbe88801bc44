package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The editor of a colour setting: a button that shows the colour and offers
 * a colour chooser. The value is the colour as an ARGB number; 0 is none.
 */
class ActionWidget extends JButton implements ValueHolder5 {

	/** The settings dialog the chooser is shown over. */
	final AbstractPrintPanel panel;
	private int color;

	ActionWidget(AbstractPrintPanel panel) {
		this.panel = panel;
		setIcon(new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				if (color != 0) {
					g.setColor(new Color(color, true));
					g.fillRect(x, y, getIconWidth(), getIconHeight());
				}
				g.setColor(c.isEnabled() ? Color.GRAY : Color.LIGHT_GRAY);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			@Override
			public int getIconWidth() {
				return 32;
			}

			@Override
			public int getIconHeight() {
				return 12;
			}
		});
		addActionListener(event -> {
			Color chosen = ColorPicker.chooseColor(panel, getAccessibleContext().getAccessibleName(),
					color == 0 ? null : new Color(color));
			if (chosen != null) {
				color = 0xff000000 | chosen.getRGB();
				repaint();
			}
		});
	}

	@Override
	public Object getValue() {
		return color;
	}

	@Override
	public void setValue(Object value) {
		color = value == null ? 0 : ((Number) value).intValue();
		repaint();
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
