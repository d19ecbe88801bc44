/*
 * Starts Target in a new JVM through JDI's default launching connector, using the test classpath,
 * and waits until Target.main is entered, with only that thread suspended. Tests then work on the
 * stopped thread, and close ends the VM.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.MethodEntryRequest;

import java.util.Map;

/** A small program launched under JDI and stopped as its main method starts: the evaluator's tests run in it. */
final class EvaluatorDebuggee implements AutoCloseable {
    final VirtualMachine vm;
    final ThreadReference thread;

    /** The program: its static fields are set when main starts. */
    static final class Target {
        static int[][] grid = new int[1][1];
        static Integer boxed = 41;

        /** Not empty: the entry of an empty method is not reported. */
        public static void main(String[] args) {
            grid[0][0] = boxed;
        }
    }

    EvaluatorDebuggee() throws Exception {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = connector.defaultArguments();
        // The child JVM's classpath is where Target's class was loaded from, so it can find the
        // nested class.
        args.get("options").setValue("-cp " + Target.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        args.get("main").setValue(Target.class.getName());
        vm = connector.launch(args);
        MethodEntryRequest entry = vm.eventRequestManager().createMethodEntryRequest();
        entry.addClassFilter(Target.class.getName());
        // Only the thread entering a method stops, so the VM's other threads keep running.
        entry.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        entry.enable();
        ThreadReference main = null;
        while (main == null) {
            // Waits up to 20 seconds for each event set; null means none came.
            EventSet events = vm.eventQueue().remove(20000);
            if (events == null)
                throw new IllegalStateException("the debuggee did not start");
            for (Event event : events)
                if (event instanceof MethodEntryEvent && ((MethodEntryEvent) event).method().name().equals("main"))
                    main = ((MethodEntryEvent) event).thread();
            // Sets without main's entry are resumed so the program goes on; the set with it is
            // not, which leaves main suspended.
            if (main == null)
                events.resume();
        }
        // Disabled so later method calls in the debuggee do not stop again.
        entry.disable();
        thread = main;
    }

    @Override
    public void close() {
        vm.exit(0);
    }
}
