package unnamed;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

public class MessageQueue
{
    public boolean writable = true;
    public boolean readable = true;
    private Queue<PendingText> queue = new LinkedList<>();

    public synchronized void clear()
    {
        queue.clear();
    } // end of clear()

    public synchronized void enqueue(final String text, final Charset charset)
    {
        queue.add(new PendingText(text, charset, 0, false));
    } // end of enqueue(String, Charset)

    public synchronized void enqueueWithOffset(final String text, final Charset charset, final int offset, final boolean colored)
    {
        queue.add(new PendingText(text, charset, offset, colored));
    } // end of enqueueWithOffset(String, Charset, int, boolean)

    public synchronized PendingText dequeue()
    {
        try
        {
            return queue.remove();
        } // end of try
        catch (final NoSuchElementException ex)
        {
            return null;
        } // end of catch
    } // end of dequeue()
} // end of class MessageQueue
