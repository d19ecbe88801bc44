package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.io.Serializable;

/**
 * the copied nodes and the edges between them, as put on the clipboard
 */
public class ClipboardPayload implements Serializable
{
    public Node[] nodes;
    public Edge[] edges;
}
