/*
 * Keeps nodes and edges in two lists in the order they were added and hands out iterators over the
 * lists themselves, so removing through an iterator changes the graph.
 */
package flgl.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * the nodes and edges of a layout
 */
public class Graph
{
    private final List<Node> nodes=new ArrayList<>();
    private final List<Edge> edges=new ArrayList<>();
    
    public void addNode(Node node)
    {
        nodes.add(node);
    }
    
    public void addEdge(Edge edge)
    {
        edges.add(edge);
    }
    
    public Iterator<Node> getNodes()
    {
        return nodes.iterator();
    }
    
    public Iterator<Edge> getEdges()
    {
        return edges.iterator();
    }
}
