package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class Utf16Charset extends Charset
{
    final boolean bigEndian;
    
    private static final String[] names;

    // Decodes the encoded name table
    static
    {
        String[] decoded = new String[3];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int index = -1;
        while (dataLength > 0)
        {
            index++;
            String text = decode(91, toChars(data.substring(index, index + chunkLength)));
            decoded[count++] = text;
            if ((index += chunkLength) >= dataLength)
                break;
            
            chunkLength = data.charAt(index);
        }
        names = decoded;
    }
    
    public Utf16Charset(boolean bigEndian)
    {
        super(names[1] + (bigEndian ? names[2] : names[0]), null);
        this.bigEndian = bigEndian;
    }
    
    public boolean contains(Charset other)
    {
        return this.getClass().isInstance(other);
    }
    
    @Override
    public CharsetDecoder newDecoder()
    {
        return new Utf16Decoder(this, this, 1.0f, 1.0f);
    }
    
    @Override
    public CharsetEncoder newEncoder()
    {
        byte orThrow = (byte)'?';
        
        return new Utf16Encoder(this, this, 2.0f, 2.0f,
            new byte[] { orThrow, orThrow });
    }

    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x6b;
        
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        
        return new String(chars).intern();
    }
}
