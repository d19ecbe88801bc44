/*
 * Mirrors a debug session's threads in a single-selection list. Each state event from the session
 * reads its threads and current frame, then rebuilds the list on the Swing event thread and
 * selects the current frame's thread. A choice the user makes in the list is passed back to the
 * session through select.
 */
package unnamed;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The debugger's thread view: the program's threads with their state, read again whenever the program
 * stops or runs on. The thread chosen is the one the session shows.
 */
public class StackPanel extends JList<ThreadNode> {
    private final DefaultListModel<ThreadNode> threads = new DefaultListModel<>();
    private DebugSession session;
    /**
     * This flag is set while show rebuilds the list, so the selection listener does not pass the
     * list's own changes back to the session as a user's choice.
     */
    private boolean updating;

    private final StateListener listener = event -> {
        // The session is copied so that the queued rebuild can tell whether setSession replaced it
        // in the meantime; an update from a replaced session is dropped.
        DebugSession from = session;
        if (from == null)
            return;
        List<ThreadNode> nodes = from.getThreads();
        StackFrameInfo frame = from.getCurrentFrame();
        SwingUtilities.invokeLater(() -> {
            if (from == session)
                show(nodes, frame);
        });
    };

    public StackPanel() {
        setModel(threads);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addListSelectionListener(event -> {
            if (!updating && !event.getValueIsAdjusting() && session != null && getSelectedValue() != null)
                session.select(getSelectedValue());
        });
    }

    void setSession(DebugSession session) {
        if (this.session != null)
            this.session.removeStateListener(listener);
        this.session = session;
        threads.clear();
        if (session != null)
            session.addStateListener(listener);
    }

    private void show(List<ThreadNode> nodes, StackFrameInfo frame) {
        updating = true;
        threads.clear();
        nodes.forEach(threads::addElement);
        for (ThreadNode node : nodes)
            if (frame != null && node.getThread().equals(frame.getThread()))
                setSelectedValue(node, true);
        updating = false;
    }
}
