/*
 * Encoder for Latin1Charset that writes each char as one byte, if the char fits in a byte.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Latin1Encoder extends CharsetEncoder
{
    final Latin1Charset owner;
    
    Latin1Encoder(Latin1Charset enc, Charset charset, float average, float max)
    {
        super(charset, average, max);
        this.owner = enc;
    }
    
    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
    {
        while (in.hasRemaining())
        {
            if (!out.hasRemaining()) return CoderResult.OVERFLOW;
            
            char c = in.get();
            
            // Char 0xFF is written as byte 0xFF, while char 0x100 or higher is reported as
            // unmappable.
            if (c > 0xFF)
            {
                // Moves the position back onto the failing char, because CharsetEncoder expects an
                // error result to begin at the current input position.
                in.position(in.position() - 1);
                return CoderResult.unmappableForLength(1);
            }
            
            out.put((byte)c);
        }
        
        return CoderResult.UNDERFLOW;
    }
}
