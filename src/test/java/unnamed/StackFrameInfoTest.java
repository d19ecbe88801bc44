/*
 * Launches one Debuggee for the whole class and reads its threads and frames through JDI. Frame 0
 * of the stopped thread is Target.stop, taking an int and returning void, and frame 1 is its
 * caller main; another thread is named waiter, and its description shows the Target.lock monitor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ThreadReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.ScopeTest;

/** Threads and frames of a program stopped at a breakpoint, read through JDI. */
class StackFrameInfoTest {
    static Debuggee debuggee;

    /**
     * One debuggee for all tests, closed after the last.
     */
    @BeforeAll
    static void launch() throws Exception {
        debuggee = new Debuggee();
    }

    @AfterAll
    static void end() {
        debuggee.close();
    }

    @Test
    void aStoppedFrameGivesItsScope() {
        StackFrameInfo frame = new StackFrameInfo(debuggee.thread, 0);
        assertEquals(new ScopeEntry("Target", "stop", "(I)V", 1), frame.toScope());
        StackFrameInfo caller = new StackFrameInfo(debuggee.thread, 1);
        assertEquals("main", caller.getMethod().name());
        // A caller scope with no descriptor and -1 includes the frame's scope when compared at
        // METHOD level.
        assertTrue(new ScopeEntry("Target", "main", null, -1).includes(caller.toScope(), ScopeTest.METHOD));
    }

    @Test
    void aFrameIsNoSpecialFrameWhileTheFrameKeysAreHidden() {
        // getLocalVariables refuses the frames these match; with the hidden key "" the prefix test matched all
        StackFrameInfo frame = new StackFrameInfo(debuggee.thread, 1);
        assertFalse(LocatableMatcher.matchesPrefix(frame.getStackFrame()));
        assertFalse(LocatableMatcher.matchesExact(frame.getStackFrame()));
    }

    @Test
    void aThreadWaitingForAMonitorItDoesNotHoldShowsIt() {
        ThreadReference waiter = debuggee.vm.allThreads().stream()
            .filter(t -> t.name().equals("waiter")).findFirst().orElseThrow();
        ThreadNode node = new ThreadNode(waiter);
        // The frame count is supplied lazily from the waiter thread.
        node.update(null, () -> JdiUtil.getFrameCount(waiter), null, false, false);
        assertTrue(node.toString().startsWith("waiter"));
        // The expected text is the description of the value held in Target's static lock field.
        assertTrue(node.toString().contains(JdiUtil.describe(debuggee.type("Target").getValue(
            debuggee.type("Target").fieldByName("lock")))), node.toString());
    }
}
