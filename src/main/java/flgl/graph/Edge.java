package flgl.graph;

import flgl.util.DPoint3;

import java.io.Serializable;

/**
 * a directed edge from its tail to its head node, drawn through its bend points
 */
public class Edge implements Serializable
{
    private final Node tail, head;
    private final DPoint3[] bends;
    
    public Edge(Node tail, Node head, DPoint3... bends)
    {
        this.tail=tail;
        this.head=head;
        this.bends=bends;
    }
    
    public Node getTail()
    {
        return tail;
    }
    
    public Node getHead()
    {
        return head;
    }
    
    /**
     * a new edge between the given nodes with a copy of this edge's bend points
     */
    public Edge copyEdge(Node tail, Node head)
    {
        DPoint3[] copy=new DPoint3[bends.length];
        for (int i=0; i<bends.length; i++)
        {
            copy[i]=new DPoint3(bends[i].x,bends[i].y,bends[i].z);
        }
        return new Edge(tail,head,copy);
    }
    
    public void move(double dx, double dy)
    {
        for (DPoint3 bend:bends)
        {
            bend.x+=dx;
            bend.y+=dy;
        }
    }
}
