package unnamed;

import java.util.List;

/**
 * What a node of a class graph stands for: the class, its source, class and origin files with the
 * times they were seen, its access flags (the class file's, with the graph's own bits above them),
 * fill pattern, comment, label and links to other elements of the graph.
 */
class NodeData {
    RelativeFile source;
    RelativeFile target;
    RelativeFile origin;
    boolean external;
    long targetTime;
    long originTime;
    int shape;
    String className;
    String comment;
    String label;
    String classRef;
    long flags;
    List<GraphElement> links;
    GmlNodeFigure figure;
}
