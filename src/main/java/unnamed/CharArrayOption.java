package unnamed;

public class CharArrayOption extends TextOption
{
    private char[] chars;
    private int count;

    public char[] getChars()
    {
        return chars;
    } // end of getChars()

    static char[] setChars(final CharArrayOption options, final char[] value)
    {
        return options.chars = value;
    } // end of setChars(CharArrayOption, char[])

    static char[] getChars(final CharArrayOption options)
    {
        return options.chars;
    } // end of getChars(CharArrayOption)

    public int getCount()
    {
        return count;
    } // end of getCount()

    static int setCount(final CharArrayOption options, final int value)
    {
        return options.count = value;
    } // end of setCount(CharArrayOption, int)
} // end of class CharArrayOption
