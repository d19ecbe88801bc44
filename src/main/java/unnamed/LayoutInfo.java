package unnamed;

import java.awt.Component;

import javax.swing.JComponent;

/** How a LayeredPanel places its palette over the content, and which component it holds modal. */
public interface LayoutInfo
{
	JComponent getPalette();

	Component getModalComponent();

	int getReservedHeight();

	boolean isPaletteOnTop();

	boolean useReservedHeight();
}
