package flgl.graph;

/**
 * what a graph is drawn for; the colours of a figure depend on it
 */
public enum DrawingMode
{
    SCREEN, PRINT
}
