/*
 * Compiles Target and launches it under JDI's default launching connector. A class prepare request
 * for Target lets runToBreakpoint set a breakpoint on stop once the class loads. The VM then runs
 * until that breakpoint, so tests get a stopped main thread through vm and thread, and close ends
 * the VM. At the stop, main holds lock and the waiter thread is blocked on it.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.tools.ToolProvider;

/**
 * A small program the tests compile, launch under JDI and stop at the start of Target.stop:
 * main holds Target.lock there, and the thread "waiter" is blocked entering it.
 */
final class Debuggee implements AutoCloseable {
    /**
     * main sleeps until the waiter is BLOCKED before calling stop. At the breakpoint the waiter
     * cannot have run count++, so count is still 3.
     */
    static final String SOURCE = """
        public class Target {
            static int count = 3;
            static final int LIMIT = 9;
            static final Object lock = new Object();
            int[] cells = {4, 5, 6};

            public static void main(String[] args) throws Exception {
                Target target = new Target();
                int local = 7;
                Thread waiter = new Thread(() -> { synchronized (lock) { count++; } }, "waiter");
                synchronized (lock) {
                    waiter.start();
                    while (waiter.getState() != Thread.State.BLOCKED) Thread.sleep(5);
                    target.stop(local);
                }
                waiter.join();
            }

            void stop(int n) {
            }
        }
        """;

    final VirtualMachine vm;
    /** The main thread, stopped at the breakpoint. */
    final ThreadReference thread;

    Debuggee() throws Exception {
        Path dir = Files.createTempDirectory("debuggee");
        Files.writeString(dir.resolve("Target.java"), SOURCE);
        // A compile failure is turned into an exception here rather than a failed launch later.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(),
                dir.resolve("Target.java").toString()) != 0)
            throw new IllegalStateException("Target does not compile");
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        // main names the class to run, and options holds the JVM arguments, here only the class
        // path of the compiled Target.
        arguments.get("main").setValue("Target");
        arguments.get("options").setValue("-cp " + dir);
        vm = connector.launch(arguments);
        // The request is made before the first resume, so the prepare event for Target cannot be
        // missed.
        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter("Target");
        prepare.enable();
        thread = runToBreakpoint();
    }

    private ThreadReference runToBreakpoint() throws InterruptedException {
        vm.resume();
        while (true) {
            // Each set waits at most 20 seconds, and a null set means nothing happened in that
            // time.
            EventSet events = vm.eventQueue().remove(20000);
            if (events == null) throw new IllegalStateException("the debuggee did not stop");
            for (Event event : events) {
                // Returning before events.resume() leaves the breakpoint's event set suspended, so
                // the thread stays stopped at stop.
                if (event instanceof BreakpointEvent) return ((BreakpointEvent) event).thread();
                if (event instanceof VMDisconnectEvent) throw new IllegalStateException("the debuggee ended");
                if (event instanceof ClassPrepareEvent) {
                    ReferenceType target = ((ClassPrepareEvent) event).referenceType();
                    BreakpointRequest stop = vm.eventRequestManager()
                        .createBreakpointRequest(target.methodsByName("stop").get(0).location());
                    stop.enable();
                }
            }
            // Any set that does not contain the breakpoint is resumed so the program goes on.
            events.resume();
        }
    }

    ReferenceType type(String name) {
        // Takes the first loaded class of that name, and fails with an exception if none is
        // loaded.
        return vm.classesByName(name).get(0);
    }

    @Override
    public void close() {
        vm.exit(0);
    }
}
