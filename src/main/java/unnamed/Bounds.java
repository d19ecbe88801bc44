package unnamed;

class Bounds implements Comparable<Bounds>
{
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    Bounds(final int minX, final int maxX, final int minY, final int maxY)
    {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    } // end of Bounds(int, int, int, int)

    Bounds(final String value)
    {
        minX = ByteReader.readInt(value, 0);
        maxX = ByteReader.readInt(value, 4);
        minY = ByteReader.readInt(value, 8);
        maxY = ByteReader.readInt(value, 12);
    } // end of Bounds(String)

    @Override
    public int compareTo(final Bounds o)
    {
        if (minX != o.minX)
            return minX < o.minX ? -1 : 1;
        if (minY != o.minY)
            return minY < o.minY ? -1 : 1;
        if (maxX != o.maxX)
            return maxX < o.maxX ? -1 : 1;
        if (maxY != o.maxY)
            return maxY < o.maxY ? -1 : 1;
        else
            return 0;
    } // end of compareTo(Bounds)

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof Bounds))
            return false;

        final Bounds other = (Bounds)obj;
        return (minX == other.minX) && (minY == other.minY) && (maxX == other.maxX) && (maxY == other.maxY);
    } // end of equals(Object)

    @Override
    public int hashCode()
    {
        return minX * 28390281 + minY * 29833 + maxX * 2321 + maxY;
    } // end of hashCode()

    public boolean isValid()
    {
        return minX >= 0 && minY >= 0 && maxX >= 0;
    } // end of isValid()

    static int getMinX(final Bounds bounds)
    {
        return bounds.minX;
    } // end of getMinX(Bounds)

    static int getMaxX(final Bounds bounds)
    {
        return bounds.maxX;
    } // end of getMaxX(Bounds)

    static int getMinY(final Bounds bounds)
    {
        return bounds.minY;
    } // end of getMinY(Bounds)

    static int setMinX(final Bounds bounds, final int value)
    {
        return bounds.minX = value;
    } // end of setMinX(Bounds, int)

    static int getMaxY(final Bounds bounds)
    {
        return bounds.maxY;
    } // end of getMaxY(Bounds)

    static int setMinY(final Bounds bounds, final int value)
    {
        return bounds.minY = value;
    } // end of setMinY(Bounds, int)

    static int setMaxX(final Bounds bounds, final int value)
    {
        return bounds.maxX = value;
    } // end of setMaxX(Bounds, int)

    static int setMaxY(final Bounds bounds, final int value)
    {
        return bounds.maxY = value;
    } // end of setMaxY(Bounds, int)
} // end of class Bounds
