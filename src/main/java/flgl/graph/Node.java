package flgl.graph;

import flgl.util.DPoint3;

import java.io.Serializable;

/**
 * a node of a graph, placed at a point of the layout
 */
public class Node implements Serializable
{
    /**
     * free for the user of the node, e.g. to map a node to its copy
     */
    public transient Object data;
    private final DPoint3 position;
    
    public Node(DPoint3 position)
    {
        this.position=position;
    }
    
    public DPoint3 getPosition()
    {
        return position;
    }
    
    /**
     * a new node at the same place; data is not copied
     */
    public Node copyNode()
    {
        return new Node(new DPoint3(position.x,position.y,position.z));
    }
    
    public void move(double dx, double dy)
    {
        position.x+=dx;
        position.y+=dy;
    }
}
