/*
 * Charset that maps each byte to the char of the same value (0–255) and back. contains accepts
 * only instances of this class. Each newDecoder or newEncoder call builds a fresh coder bound to
 * this charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class Latin1Charset extends Charset
{
    /**
     * The name is decoded once, when the class loads, and passed to the Charset constructor with
     * no aliases.
     */
    private static final String canonicalName = decode(52, toChars(""));
    
    public Latin1Charset()
    {
        super(canonicalName, null);
    }
    
    /**
     * Returns true only when the other charset is an instance of this class, including subclasses.
     */
    public boolean contains(Charset cs)
    {
        return this.getClass().isInstance(cs);
    }
    
    public CharsetDecoder newDecoder()
    {
        return new Latin1Decoder(this, this, 1.0f, 1.0f);
    }
    
    public CharsetEncoder newEncoder()
    {
        return new Latin1Encoder(this, this, 1.0f, 1.0f);
    }

    /**
     * Only a one-char string has its char XORed with 0x2e; longer strings come back unchanged.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x2e;
        
        return chars;
    }

    /**
     * Rewrites the array in place and interns the result, so equal decoded names share one String
     * instance.
     */
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 46;
                    break;
            }
            // The mask cycles with the position modulo 7. For example, i = 9 gives 9 % 7 = 2, so
            // mask 77, and with key 52 the char is XORed with 52 ^ 77 = 121.
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        
        return new String(chars).intern();
    }
}
