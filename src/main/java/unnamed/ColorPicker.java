/*
 * Shows a modal color chooser preset to the given color, or white when that is null, and returns
 * the pick; one static chooser is reused across calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public final class ColorPicker {
	
	private ColorPicker() {
		
	}
	
	private static JColorChooser chooser;
	
	private static Color selectedColor;
	
	public static Color chooseColor(Component parent, String title, Color selected) {
		
		if (chooser == null) {
			chooser = new JColorChooser();
		}
		chooser.setColor(selected != null ? selected : Color.WHITE);
		JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser
				, 
				e -> selectedColor = chooser.getColor()
				, null);
		
		// Cleared after the previous call's result so that closing without OK returns null;
		// setVisible blocks until the modal dialog closes.
		selectedColor = null;
		dialog.pack();
		
		dialog.setVisible(true);
		
		return selectedColor;
	}
}
