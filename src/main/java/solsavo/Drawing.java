package solsavo;

import java.awt.Color;

import unnamed.AppSettings2;

/** Colours for drawing viewers, from the current theme. */
public final class Drawing
{
	private Drawing()
	{
	}

	public static Color getColor(Colors color)
	{
		return AppSettings2.getInstance().getColor(color);
	}
}
