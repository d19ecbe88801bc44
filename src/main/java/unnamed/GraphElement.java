package unnamed;

import flgl.graph.Node;

/**
 * An element of a class graph named by its class: a class of the list, or a link from one class
 * to another.
 */
class GraphElement {
    private final GraphView graph;
    private final String value;

    GraphElement(GraphView graph, String value) {
        this.graph = graph;
        this.value = value;
    }

    String getValue() {
        return value;
    }

    /** The node of the named class, or null when the graph has none. */
    Node getNode() {
        return graph.nodes.get(value);
    }

    /** Whether the element names no node of its graph, so that it cannot be shown. */
    static boolean isHidden(GraphElement element) {
        return element.getNode() == null;
    }
}
