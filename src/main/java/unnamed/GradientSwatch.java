package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/** A sample of a colour gradient: bands from the colour to the background, as many as the steps set. */
class GradientSwatch extends JComponent {

	private final Color color;
	private int steps = 1;

	GradientSwatch(Color color) {
		this.color = color;
		setPreferredSize(new Dimension(32, 24));
	}

	/** @param steps the number of bands */
	public void setSteps(Integer steps) {
		this.steps = Math.max(1, steps);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Color ground = getBackground() != null ? getBackground() : Color.WHITE;
		int width = getWidth();
		for (int i = 0; i < steps; i++) {
			float part = steps == 1 ? 0 : (float) i / (steps - 1);
			g.setColor(new Color(mix(color.getRed(), ground.getRed(), part),
					mix(color.getGreen(), ground.getGreen(), part), mix(color.getBlue(), ground.getBlue(), part)));
			int x = width * i / steps;
			g.fillRect(x, 0, width * (i + 1) / steps - x, getHeight());
		}
	}

	private static int mix(int from, int to, float part) {
		return Math.round(from + (to - from) * part);
	}
}
