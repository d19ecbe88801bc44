package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import java.util.List;

public final class ThreadNode implements Expandable {
    
    private ThreadReference thread;

    private ThreadGroupNode group;
    private boolean noFrames;
    private String text;
    
    private static final String[] labels;

    // Decodes the label table.
    static {
        String[] decoded = new String[16];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer: while (dataLength > 0) {
            int key = 71;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 99;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        labels = decoded;
    }

    private static String statusLabel(ThreadReference thread) {
        int s = JdiUtil.threadStatus(thread);
        if (s == 0)
            return labels[13];
        else if (s == 1)
            return labels[2];
        else if (s == 2)
            return labels[3];
        else if (s == 3)
            return labels[10];
        else if (s == 4)
            return labels[4];
        else if (s == 5)
            return labels[5];
        else
            return labels[0];
    }
    
    protected static String monitorsText(ThreadReference thread) {
        List<ObjectReference> monitors = JdiUtil.ownedMonitors(thread);

        StringBuilder sb = new StringBuilder();
        for (int i=0; i<monitors.size(); ++i) {
            ObjectReference lock = monitors.get(i);
            if (i > 0)
                sb.append(" ");
            sb.append(JdiUtil.describe(lock));
        }
        ObjectReference waitingFor =
                JdiUtil.contendedMonitor(thread);

        if (waitingFor != null) {
            sb.append(labels[6]);
            sb.append(JdiUtil.describe(waitingFor));
            sb.append("");
        }

        if (sb.length() > 0)
            return labels[7] + sb;
        return "";
    }
        
    /**
     * Create a tree node corresponding to a thread.
     */
    
    public ThreadNode(ThreadReference thread) {
        this.thread = thread;
    }
    
    /**
     * Returns the thread reference of the JDI Thread object associated
     * with this tree node.
     */
    public ThreadReference getThread() {
        return thread;
    }
    
    @Override
    public ChildNode getChildNode() {
        return group;
    }
    
    /**
     * Returns <CODE>true</CODE> if the frame counter given to the last
     * update was missing or held no frames.
     */
    @Override
    public boolean hasChildren() {
        return noFrames;
    }
    
    @Override
    public String toString() {
        
        return text;
    }
    
    /**
     * Updates the ThreadNode text with info that may have changed.
     * 
     * @param frameCounter Counter used for counting frames.
     * @param eventThread Determines what text to display.
     * @param eventIsBreakpoint Determines what text to display.
     * @return true if the node text changed.
     */
    public boolean update(ThreadGroupNode group, Counter frameCounter,
            SuspendReason eventThread, boolean eventIsBreakpoint,
            boolean eventIsStep) {
        noFrames = (frameCounter == null || 0 >= frameCounter.getCount());
        this.group = group;
        
        StringBuilder sb = new StringBuilder(JdiUtil.threadName(thread));
        sb.append(labels[11]);
        sb.append(JdiUtil.describe((ObjectReference) thread));
        sb.append(labels[12]);
        sb.append(statusLabel(thread));
        sb.append("");
        if (!noFrames) {
            if (eventThread == null ||
                eventThread == SuspendReason.NOT_SUSPENDED_BY_EVENT)
            {
                if (JdiUtil.isSuspended(thread)) {
                    sb.append(labels[9]);
                }
                else {
                    sb.append(labels[14]);
                }
            }
            else { // This thread caused the event.
                sb.append(labels[1]);
                sb.append(eventThread.toString());
                sb.append("");
            }
        }
        else { // no frames
            if (eventIsBreakpoint) {
                sb.append(labels[15]);
            }
            else if (eventIsStep) {
                sb.append(labels[8]);
            }
        }
        String monitors = monitorsText(thread);
        if (monitors.length() > 0)
            sb.append(" ").append(monitors);
        String newText = sb.toString();
        boolean changed = !newText.equals(text);
        text = newText;
        return changed;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2e;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
