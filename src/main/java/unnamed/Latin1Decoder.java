/*
 * Decoder for Latin1Charset that turns each input byte into exactly one char.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class Latin1Decoder extends CharsetDecoder
{
    final Latin1Charset owner;
    
    Latin1Decoder(Latin1Charset dec, Charset charset, float average, float max)
    {
        super(charset, average, max);
        this.owner = dec;
    }
    
    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
    {
        while (in.hasRemaining())
        {
            // Output space is checked before a byte is read, so on OVERFLOW no input has been
            // consumed for the missing char.
            if (!out.hasRemaining()) return CoderResult.OVERFLOW;
            // Masking with 0xFF stops sign extension: byte -1 becomes char 255, not 0xFFFF.
            out.put((char)(in.get() & 0xFF));
        }
        
        return CoderResult.UNDERFLOW;
    }
}
