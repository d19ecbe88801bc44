/*
 * Forwards each click's x and y to the panel's handleClick, ignoring the clicked component.
 */
package unnamed;

import java.awt.Component;

class ResizeListenerAdapter2 extends MouseClickHandler {
	
	final ResizablePanel panel;
	
	ResizeListenerAdapter2(ResizablePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(Component c, int x, int y) {
		panel.handleClick(x, y);
	}
}
