/*
 * Tests copying the selected nodes of one layout to the system clipboard and pasting them into
 * another layout, checking where the copies land, what ends up selected and which edges come
 * along. A second test checks that pasting plain text leaves the target untouched.
 */
package flgl;

import static org.junit.jupiter.api.Assertions.*;

import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint3;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Copy and paste of graph nodes through the system clipboard. */
class CCPUTest {
    /**
     * Drains an iterator into a list so the graph's node and edge iterators can be counted and
     * indexed.
     */
    private static <T> List<T> list(Iterator<T> i) {
        List<T> result = new ArrayList<>();
        i.forEachRemaining(result::add);
        return result;
    }

    @Test
    void copiesSelectedNodesWithTheirInnerEdgesIntoAnotherGraph() {
        Layout source = new Layout(new Graph());
        Node a = new Node(new DPoint3(0, 0, 0)), b = new Node(new DPoint3(50, 20, 0)), c = new Node(new DPoint3(90, 90, 0));
        for (Node n : new Node[] {a, b, c}) source.addNode(n);
        // Only a-b joins two selected nodes, while b-c leads to the unselected c, so the paste is
        // expected to bring just the first edge.
        source.addEdge(new Edge(a, b, new DPoint3(25, 40, 0)));
        source.addEdge(new Edge(b, c));
        source.setNodeSelected(a, true);
        source.setNodeSelected(b, true);
        new CCPU(source).copySelected();

        Layout target = new Layout(new Graph());
        Node old = new Node(new DPoint3(5, 5, 0));
        target.addNode(old);
        target.setNodeSelected(old, true);
        // The old node starts out selected, which shows that a paste replaces the selection with
        // the pasted nodes.
        assertTrue(new CCPU(target).paste());

        Node[] pasted = target.getSelectedNodes();
        assertEquals(2, pasted.length);
        assertEquals(3, list(target.getGraph().getNodes()).size());
        assertFalse(target.isSelected(old));
        // Each copy sits 10 right and 10 down of its original: a at (0,0) gives (10,10), and b at
        // (50,20) gives (60,30).
        assertEquals(10, pasted[0].getPosition().x);
        assertEquals(10, pasted[0].getPosition().y);
        assertEquals(60, pasted[1].getPosition().x);
        assertEquals(30, pasted[1].getPosition().y);
        List<Edge> edges = list(target.getGraph().getEdges());
        assertEquals(1, edges.size());
        assertSame(pasted[0], edges.get(0).getTail());
        assertSame(pasted[1], edges.get(0).getHead());
        // The source keeps its node positions and both edges, so copying neither moves nor cuts
        // anything.
        assertEquals(0, a.getPosition().x);
        assertEquals(2, list(source.getGraph().getEdges()).size());
    }

    @Test
    void pasteOfOtherClipboardContentAddsNothing() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("text"), null);
        Layout target = new Layout(new Graph());
        assertFalse(new CCPU(target).paste());
        assertFalse(target.getGraph().getNodes().hasNext());
    }
}
