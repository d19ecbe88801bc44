/*
 * Runnable that holds the arguments of one file load and, when run, passes them to
 * JFFileLoader.load together with the main frame. If autoRun is set and the active frame has a
 * pending update, it applies that update and repaints before loading. After the load call it drops
 * its name, secondary index and key references.
 */
package unnamed;

import java.nio.charset.Charset;

class DeferredLoad implements java.lang.Runnable
{
    private String name;
    private int offset;
    private int length;
    private int stride;
    private String secondaryIndex;
    private String key;
    private int state;
    private boolean autoRun;
    private long timestamp;
    private int bufferSize;
    private int textLength;
    private Charset encoding;

    DeferredLoad(final String name, final int offset, final int length, final boolean autoRun, final long timestamp, final int bufferSize)
    {
        // Delegates with a fixed stride, no secondary index or key, state 0, text length 0 and no
        // encoding. autoRun is set afterwards because the full constructor has no such parameter,
        // so it stays false there.
        this(name, offset, length, 16391, null, null, 0, timestamp, bufferSize, 0, null);
        this.autoRun = autoRun;
    } // end of DeferredLoad(String, int, int, boolean, long, int)

    DeferredLoad(final String name, final int offset, final int length, int stride, final String secondaryIndex, final String key, final int state, final long timestamp, final int bufferSize, final int textLength, final Charset encoding)
    {
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.stride = stride;
        this.secondaryIndex = secondaryIndex;
        this.key = key;
        this.state = state;
        this.timestamp = timestamp;
        this.bufferSize = bufferSize;
        this.textLength = textLength;
        this.encoding = encoding;
    } // end of DeferredLoad(String, int, int, int, String, String, int, long, int, int, Charset)

    @Override
    public void run()
    {
        if (autoRun && MainFrame.activeFrame.pendingUpdate)
        {
            MainFrame.activeFrame.applyPendingUpdate();
            MainFrame.activeFrame.repaint();
        } // end of if

        JFFileLoader.load(name, offset, stride, MainFrame.getInstance(), length, -1, -1, -1, secondaryIndex, key, state, timestamp, bufferSize, encoding, textLength);

        // Because these strings are cleared after loading, a second run passes null for them.
        name = null;
        secondaryIndex = null;
        key = null;
    } // end of run()
} // end of class DeferredLoad
