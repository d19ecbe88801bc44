package solsavo.viewer;

/** Line widths of viewer drawings, scaled to the font. */
public final class Sizes
{
    private Sizes()
    {
    }

    /** @return the width of a very thin edge for text of the given line height (at least 1) */
    public static int getVeryThinEdge(int fontHeight)
    {
        return Math.max(1, fontHeight / 16);
    }
}
