/*
 * Hands a launched session to a DebuggerPanel, as the Debug command does, and checks what the
 * panel shows. At the stop, the variables tree lists the frame's three entries, the main thread is
 * chosen and the step button becomes enabled. After the panel resumes the session, the program
 * ends, the panel lets go of the session, the tree empties and stepping is disabled again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.VariablesViewTest.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

/** The debugger panel given a session (as the program's Debug command gives it one). */
class DebuggerPanelTest {
    @Test
    void thePanelShowsTheStopEnablesSteppingAndLetsGoOfTheSessionAtItsEnd() throws Exception {
        List<String> output = new CopyOnWriteArrayList<>();
        DebugSession session = launch(output);
        AtomicReference<DebuggerPanel> panel = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            panel.set(new DebuggerPanel());
            panel.get().setSession(session); // lets the program run
        });
        ComponentOwner tree = find(panel.get(), ComponentOwner.class);
        StackPanel threads = find(panel.get(), StackPanel.class);
        ToolbarButton step = null; // step over: the first button disabled without a thread chosen (mask 2|8)
        // Of all the buttons, depth first, the first whose enable mask is 10 is taken.
        for (ToolbarButton b : VariablesViewTest.<ToolbarButton>findAll(panel.get(), ToolbarButton.class))
            if (step == null && Integer.valueOf(10).equals(b.getClientProperty(ButtonBar2.ENABLE_MASK)))
                step = b;
        assertFalse(onEdt(step::isEnabled));

        TreeModel model = tree.getModel();
        // The tree fills after the stop. Its root ends up with three children, the third being the
        // local variable.
        await(() -> model.getChildCount(model.getRoot()) == 3);
        assertEquals("local (int) = 7", model.getChild(model.getRoot(), 2).toString());
        assertEquals("main", onEdt(() -> threads.getSelectedValue().getThread().name()));
        await(step::isEnabled);

        SwingUtilities.invokeAndWait(() -> panel.get().resumeSession(panel.get()));
        // The session is released and the program's output is printed before the checks that
        // follow.
        await(() -> panel.get().getSession() == null && output.contains("box7 3")); // the output may come after the end
        assertEquals(0, model.getChildCount(model.getRoot()));
        // With no session the step button is disabled again.
        assertFalse(onEdt(step::isEnabled));
    }
}
