package unnamed;

/** Reads numbers stored in a string one byte per character (the low eight bits of each). */
final class ByteReader
{
    private ByteReader()
    {
    }

    /** The big-endian int in the four characters from {@code offset}. */
    static int readInt(final String value, final int offset)
    {
        int result = 0;
        for (int i = 0; i < 4; i++)
            result = (result << 8) | (value.charAt(offset + i) & 0xFF);
        return result;
    } // end of readInt(String, int)
}
