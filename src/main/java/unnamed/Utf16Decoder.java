/*
 * Decoder for Utf16Charset that reads two bytes per char. The owner's bigEndian flag decides which
 * byte is the high one.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class Utf16Decoder extends CharsetDecoder
{
    final Utf16Charset owner;
    
    Utf16Decoder(Utf16Charset dec, Charset charset, float average, float max)
    {
        super(charset, average, max);
        this.owner = dec;
    }
    
    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
    {
        // A single trailing byte is left in the buffer and UNDERFLOW is returned, so it can be
        // joined by the next input.
        while (in.remaining() > 1)
        {
            if (!out.hasRemaining()) return CoderResult.OVERFLOW;
            
            byte b1 = in.get();
            byte b2 = in.get();
            
            if (!owner.bigEndian)
                out.put((char)((b1 & 0xff) + (b2 << 8)));
            else
                out.put((char)((b2 & 0xff) + (b1 << 8)));
        }
        
        return CoderResult.UNDERFLOW;
    }
}
