package flgl;

import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.Matrix44;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * a graph as placed and shown for editing, with its selection and its view transform
 */
public class Layout
{
    private final Graph graph;
    private final Set<Node> selectedNodes=new LinkedHashSet<>();
    private final Matrix44 transform=new Matrix44();
    
    public Layout(Graph graph)
    {
        this.graph=graph;
    }
    
    public Graph getGraph()
    {
        return graph;
    }
    
    public void addNode(Node node)
    {
        graph.addNode(node);
    }
    
    public void addEdge(Edge edge)
    {
        graph.addEdge(edge);
    }
    
    public Node[] getSelectedNodes()
    {
        return selectedNodes.toArray(new Node[0]);
    }
    
    public boolean isSelected(Node node)
    {
        return selectedNodes.contains(node);
    }
    
    public void setNodeSelected(Node node, boolean selected)
    {
        if (selected) selectedNodes.add(node);
        else selectedNodes.remove(node);
    }
    
    public void unselectItems()
    {
        selectedNodes.clear();
    }
    
    /**
     * the scale from graph to view units of the given transform, or of the layout's own when it is null
     */
    public double getScale(Matrix44 transform)
    {
        return (transform!=null ? transform : this.transform).scaleX;
    }
}
