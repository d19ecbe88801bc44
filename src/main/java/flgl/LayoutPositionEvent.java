/*
 * Immutable snapshot of the mouse state in a layout: whether the pointer is inside the window,
 * where it is, and which node and edge are selected.
 */
package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

public class LayoutPositionEvent
{
    private boolean mouseInWindow;
    private DPoint3 mousePosition;
    private Node selectedNode;
    private Edge selectedEdge;
    
    /**
     * Each argument is stored exactly as passed, with no copy or check. The class has no setters,
     * so these values never change after construction.
     */
    public LayoutPositionEvent(boolean mouseInWindow, DPoint3 mousePosition, Node selectedNode, Edge selectedEdge)
    {
        this.mouseInWindow=mouseInWindow;
        this.mousePosition=mousePosition;
        this.selectedNode=selectedNode;
        this.selectedEdge=selectedEdge;
    }
    
    public DPoint3 getMousePosition()
    {
        return mousePosition;
    }
    
    public Edge getSelectedEdge()
    {
        return selectedEdge;
    }
    
    public Node getSelectedNode()
    {
        return selectedNode;
    }
    
    public boolean isMouseInWindow()
    {
        return mouseInWindow;
    }
}
