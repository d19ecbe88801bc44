/*
 * Stops a compiled program through the shared helpers and lists the members of its Shop class. It
 * checks one static method's modifiers, argument text and access levels, then calls that method
 * through the session. It checks that the result lands in the first watch and that the argument is
 * remembered. The session is then terminated, and the watcher's latch must count down within
 * twenty seconds.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

import unnamed.DebugSessionTest.Watcher;

/** The members of a class in the stopped program, as the member dialog lists them, and a call through the session. */
class InvokeMemberTest {
    @Test
    void theClassesMembersAreListedAndOneIsCalledWithItsArgumentsRemembered() throws Exception {
        DebugOperationsTest.compile();
        // One-element array used as an out parameter: stopAt fills it, and its watcher is awaited
        // after termination.
        Watcher[] watcher = new Watcher[1];
        DebugSession session = DebugOperationsTest.stopAt(10, watcher, new ArrayList<>());

        List<Member> members = Member.of(session.findType("Shop", null), false);
        Member greet = members.stream().filter(m -> m.getName().equals("greet")).findFirst().get();
        assertEquals("static", greet.getModifiers());
        assertEquals("java.lang.String who", greet.getArg(0).getValue());
        assertFalse(greet.isAccessibleAt(Member.PUBLIC));
        assertTrue(greet.isAccessibleAt(Member.PACKAGE));
        assertTrue(members.stream().anyMatch(m -> m.getName().equals("main") && m.isRunnable()));
        assertTrue(members.stream().anyMatch(m -> m.getClassName().equals("java.lang.Object")));
        members.sort(Member::compareByDeclaration); // Shop's own first, in the order it declares them
        assertEquals(List.of("main", "add", "greet"), members.subList(0, 3).stream().map(Member::getName).toList());

        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // Asked with a null previous name this yields "string1"; asked again with that name it
        // yields "string2", as the later asserts check.
        String name = session.getValue("java.lang.String", null);
        // The error callback queues the text of its argument, so a successful call queues the
        // string "null", which poll waits up to twenty seconds for.
        session.submitValue(greet, null, new String[] {"\"you\""}, null, false, true, name, null,
            error -> results.add("" + error), null);
        assertEquals("null", results.poll(20, SECONDS));
        assertEquals("\"hi you\"", session.getWatches().get(0).getValueText());
        assertEquals("string1", name);
        assertEquals("string2", session.getValue("java.lang.String", name));
        assertEquals(List.of("\"you\""), session.getArgValues(greet, 0));
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher[0].done.await(20, SECONDS));
    }
}
