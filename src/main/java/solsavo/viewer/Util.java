package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import unnamed.SwingHelper;

/**
 * <code>Util</code> contains static utility methods which are useful for the viewer.
 */

public final class Util
{
    /**
     * No constructor is necessary for class <code>Util</code>.
     */
    private Util()
    {
    }

    /**
     * Checks if the given string will fit into the specified number of pixels, when displayed
     * in the font of the given graphics context.
     * @param s the string to check
     * @param g a graphics context for the font to use
     * @param widthInPixels the number of pixels to check with
     * @return true iff the string will fit given the constraints
     */
    public static boolean checkText(String s, Graphics2D g, int widthInPixels)
    {
        return SwingHelper.getRoundedStringWidth(s, g.getFontMetrics(), g) <= widthInPixels;
    }

    /**
     * Returns a string, formed by chopping characters off the right side of the given string, to
     * make it fit into the specified width, when rendered in the font of the given graphics
     * context. Appends a marker string in place of the removed characters.
     * If not even the marker alone fits, then the empty string is
     * returned. If no chopping is needed, there is no marker added, and the value of
     * <code>s</code> is returned unchanged.
     *
     * @param s the string to chop
     * @param g a graphics context for the font to use
     * @param widthInPixels the number of pixels to constrain to
     * @return the string, possibly chopped
     */
    public static String chopText(String s, Graphics2D g, int widthInPixels)
    {
        String original = s;

        if (original.length() == 0)
            return original;

        FontMetrics fm = g.getFontMetrics();

        if (SwingHelper.getRoundedStringWidth(original, fm, g) <= widthInPixels)
            return original;

        int widthOfMarker = SwingHelper.getRoundedStringWidth(Util.stringTable[10], fm, g);
        int k = 0;

        for (k = 0 ; k < original.length() ; k++)
        {
            int widthOfText = SwingHelper.getRoundedStringWidthRange(original, 0, k, fm, g);

            if (widthOfText + widthOfMarker > widthInPixels)
            {
                k--;
                break;
            }
        }
        String s2;

        if (k > 0)
            s2 = original.substring(0, k) + Util.stringTable[10];
        else if (widthOfMarker <= widthInPixels)
            s2 = Util.stringTable[10];
        else
            s2 = "";

        return s2;
    }

    /**
     * Returns a string, formed by chopping characters off the left side of the given string, to
     * make it fit into the specified width, when rendered in the font of the given graphics
     * context. Prepends a marker string in place of the removed characters.
     * If not even the marker alone fits, then the empty string is
     * returned. If no chopping is needed, there is no marker added, and the value of
     * <code>s</code> is returned unchanged.
     *
     * @param s the string to chop
     * @param g a graphics context for the font to use
     * @param widthInPixels the number of pixels to constrain to
     * @return the string, possibly chopped
     */
    public static String chopTextLeft(String s, Graphics2D g, int widthInPixels)
    {
        String original = s;

        if (original.length() == 0)
            return original;

        FontMetrics fm = g.getFontMetrics();

        if (SwingHelper.getRoundedStringWidth(original, fm, g) <= widthInPixels)
            return original;

        int widthOfMarker = SwingHelper.getRoundedStringWidth(Util.stringTable[3], fm, g);
        int k = 0;

        for (k = original.length() ; k >= 0 ; k--)
        {
            int widthOfText = SwingHelper.getRoundedStringWidthRange(original, k, original.length(),
                                                                      fm, g);

            if (widthOfText + widthOfMarker > widthInPixels)
            {
                k++;
                break;
            }
        }
        String s2;

        if (k < original.length())
            s2 = Util.stringTable[10] + original.substring(k);
        else if (widthOfMarker <= widthInPixels)
            s2 = Util.stringTable[10];
        else
            s2 = "";

        return s2;
    }

    /**
     * Returns the encoded string representation of a single character.
     *
     * @param c the character to encode
     * @return the encoded form of the character
     */
    public static String encodeChar(char c)
    {
        return escapeChar(c, true,  false);
    }

    /**
     * Converts a string into an escaped format, using escapes for special characters,
     * but only if there are any characters that need escapes. If there aren't any, the same instance
     * is returned.
     *
     * @param s the string to convert into escaped format
     * @param quotedString if true, double quotes and characters outside the ASCII range are
     *        left unchanged. Special characters still get their escapes if this is true.
     * @return a string that uses escapes for all needed special characters
     */
    public static String encodeString(String s, boolean quotedString)
    {
        boolean encodingNeeded = false;

        for (int k = 0 ; k < s.length() ; k++)
        {
            char c = s.charAt(k);

            if (c < 256 && needsEscape[c])
            {
                encodingNeeded = true;
                break;
            }
        }

        String s2;

        if (encodingNeeded == false)
        {
            s2 = s;
        }
        else
        {
            StringBuilder sb = new StringBuilder(s.length());
            for (int k = 0 ; k < s.length() ; k++)
                sb.append(escapeChar(s.charAt(k), false, quotedString));
            s2 = sb.toString();
        }

        return s2;
    }

    /**
     * Returns the area of the specified component that is currently revealed through its
     * enclosing scroll pane. If the component is not currently enclosed by a scroll
     * pane's viewport, or the viewport has no view, then null is returned. If the component
     * is the view itself, the view rectangle of the viewport is returned; otherwise the
     * bounds of the component are intersected with the view rectangle.
     *
     * @param c the component to query
     * @return the rectangle representing the revealed area, such as the view area of a scroll pane,
     *         or null if no enclosing viewport is currently viewing the component
     */
    public static Rectangle getScrolledRect(JComponent c)
    {
        Container parent1 = SwingUtilities.getAncestorOfClass(JViewport.class, c);

        if (!(parent1 instanceof JViewport))
            return null;

        JViewport viewport = (JViewport) parent1;

        Component viewedComponent = viewport.getView();

        if (viewedComponent == null)
            return null;

        Rectangle bounds = c.getBounds(null);
        Container parent = c.getParent();

        if (c == viewedComponent)
            return viewport.getViewRect();

        Rectangle viewRect;

        if (parent == viewedComponent)
            viewRect = viewport.getViewRect();
        else
            viewRect = SwingUtilities.convertRectangle(viewedComponent, viewport.getViewRect(), parent);

        return bounds.intersection(viewRect);
    }

    //These are initialized in the static block in this class.
    private static final String[] stringTable;

    static
    {
        //The table is decoded from two encoded strings, each made of parts that are decoded with
        //the seed of that string. The first part of each string has length 2; every later part
        //is preceded by a character holding its length.
        String[] table = new String[11];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String encoded = "";
        int seed = 29;

        for (int pass = 0 ; pass < 2 ; pass++)
        {
            int length = encoded.length();
            char partLength = '\u0002';
            int pos = -1;

            while (length > 0)
            {
                pos++;
                table[count++] = decodeString(seed, toCharArray(encoded.substring(pos, pos + partLength)));
                pos += partLength;

                if (pos >= length)
                    break;

                partLength = encoded.charAt(pos);
            }

            encoded = "";
            seed = 74;
        }

        stringTable = table;
    }

    /**
     * Converts an integer, which is assumed to be in the range 0 through 15, into
     * the character for its hex representation.
     *
     * @param hex the integer value to convert
     * @return the hex character for the value
     */
    public static char hexChar(int hex)
    {
        if (hex < 10)
            return (char)('0' + hex);
        else
            return (char)('A' + hex - 10);
    }

    private static String escapeChar(char c, boolean sameInstance, boolean quotedStringEscapeStatus)
    {
        String s = null;

        switch (c)
        {
            case '\"':

                if (sameInstance || quotedStringEscapeStatus)
                    s = String.valueOf(c);
                else
                    s = stringTable[5];

                break;

            case '\'':

                if (sameInstance && quotedStringEscapeStatus == false)
                    s = stringTable[6];
                else
                    s = String.valueOf(c);

                break;

            case '\f':

                s = stringTable[0];
                break;

            case '\n':

                s = stringTable[1];
                break;

            case '\b':

                s = stringTable[8];
                break;

            case '\r':

                s = stringTable[7];
                break;

            case '\t':

                s = stringTable[4];
                break;

            case ((char)0):

                s = stringTable[9];
                break;

            default:

                if ((c >= ' ' && c <= 127) || quotedStringEscapeStatus)
                {
                    s = String.valueOf(c);
                }
                else
                {
                    StringBuilder u = new StringBuilder(8);
                    u.append(stringTable[2]);

                    //Four hex digits of the character code.
                    u.append(hexChar(c >> 12)).append(hexChar((c >> 8) & 0xF)).append(hexChar((c >> 4) & 0xF)).append(hexChar(c & 0xF & 15));
                    s = u.toString();
                }
        }

        return s;
    }

    private static char[] toCharArray(String s)
    {
        char[] result = s.toCharArray();

        if (result.length == 1)
            result[0] = (char)(result[0] ^ 83);

        return result;
    }

    private static String decodeString(int seed, char[] array)
    {
        char[] t = array;
        int c = seed;

        for (int ctr = 0 ; ctr < t.length ; ctr++)
        {
            int keyPart = 0;

            switch (ctr % 7)
            {
                case 0: keyPart = 5; break;
                case 1: keyPart = 85; break;
                case 2: keyPart = 52; break;
                case 3: keyPart = 127; break;
                case 4: keyPart = 120; break;
                case 5: keyPart = 23; break;
                default: keyPart = 83; break;
            }

            t[ctr] = (char)(t[ctr] ^ (c ^ keyPart));
        }

        return new String(array).intern();
    }

    private static boolean[] needsEscape;

    static
    {
        needsEscape = new boolean[256];
        //Characters whose presence in a string means the string needs encoding:
        //'\0','\f','\n','\b','\r','\t','\"'
        needsEscape[(char) 0] = true;
        needsEscape['\f'] = true;
        needsEscape['\n'] = true;
        needsEscape['\b'] = true;
        needsEscape['\r'] = true;
        needsEscape['\t'] = true;
        needsEscape['\"'] = true;
    }
}
