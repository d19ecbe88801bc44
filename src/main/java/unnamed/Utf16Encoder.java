/*
 * Encoder for Utf16Charset that writes each char as two bytes, in the order set by the owner's
 * bigEndian flag.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Utf16Encoder extends CharsetEncoder
{
    final Utf16Charset owner;
    
    Utf16Encoder(Utf16Charset enc, Charset charset, float average, float max, byte[] replacement)
    {
        // The replacement bytes come from the owner's newEncoder, and CharsetEncoder uses them
        // when the REPLACE action applies.
        super(charset, average, max, replacement);
        this.owner = enc;
    }
    
    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
    {
        while (in.hasRemaining())
        {
            // Two free bytes are required before a char is read, so a char is never written
            // halfway.
            if (out.remaining() < 2) return CoderResult.OVERFLOW;
            
            char c = in.get();
            
            if (!owner.bigEndian)
            {
                // Little-endian: char 0x20AC is written as 0xAC, then 0x20.
                out.put((byte)(c & 0xFF));
                out.put((byte)(c >> 8));
            }
            
            else
            {
                // Big-endian: char 0x20AC is written as 0x20, then 0xAC.
                out.put((byte)(c >> 8));
                out.put((byte)(c & 0xFF));
            }
        }
        
        return CoderResult.UNDERFLOW;
    }
}
