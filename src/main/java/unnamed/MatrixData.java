package unnamed;

/**
 * The data a {@link SaveableMatrixWindow} charts: one row of values for each region of a document,
 * one value for each column ({@link ColumnInfo}). The regions are in the order of the text; each
 * runs from a start line and column to an end line and column, or from a start to an end offset.
 * (The window calls the document's lines "cols" and the columns in a line "rows".)
 */
public class MatrixData {
    /** values[region][column]. */
    public double[][] values;

    /** The first and last line of each region. */
    public int[] startCols, endCols;

    /** The column in its first and in its last line where each region starts and ends. */
    public int[] startRows, endRows;

    /** The offsets in the text where each region starts and ends. */
    public int[] startPositions, endPositions;

    /** The line and column shown for each region in the status line. */
    public int[] lineNumbers, columnNumbers;
}
