/*
 * Stacks a content component, a palette and an optional modal component on separate JLayeredPane
 * layers. doLayout then places them by hand, taking the palette, the reserved height and the
 * palette position from a LayoutInfo.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class LayeredPanel extends JLayeredPane
{
	public LayeredPanel(JComponent content, LayoutInfo layoutInfo)
	{
		this.content = content;
		this.layoutInfo = layoutInfo;
		add(	 content, DEFAULT_LAYER);
		add(layoutInfo.getPalette(), PALETTE_LAYER);
		if((this.modalComponent = layoutInfo.getModalComponent()) != null)
			add(modalComponent, MODAL_LAYER);
	}
	
	@Override
	public void doLayout()
	{
		int palH = layoutInfo.getPalette().getPreferredSize().height;
		int modalConHeight = layoutInfo.getReservedHeight();
		Dimension size = getSize();
		// Content height subtracts the reserved height, not the palette height. With the palette
		// on top and useReservedHeight false, content starts at palH instead.
		content.setSize(size.width, size.height - modalConHeight);
		layoutInfo.getPalette().setSize(size.width, palH);
		
		if(layoutInfo.isPaletteOnTop())
		{
			layoutInfo.getPalette().setLocation(0, 0);
			if(layoutInfo.useReservedHeight())
				content.setLocation(0, modalConHeight);
			else
				content.setLocation(0, palH);
		}
		else
		{
			content.setLocation(0, 0);
			layoutInfo.getPalette().setLocation(0, size.height - palH);
		}

		// The modal component is kept exactly over the content area.
		if(modalComponent != null)
			modalComponent.setBounds(content.getBounds());
	}
	
	@Override
	public Dimension getMinimumSize()
	{
		return new Dimension(0, 0);
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(0, 0);
	}


	private JComponent content;
	private Component modalComponent;
	private LayoutInfo layoutInfo;
}
