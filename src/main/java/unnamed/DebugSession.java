package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Field;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassType;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;
import com.sun.jdi.request.WatchpointRequest;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import solsavo.tool.OutputListener;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

/**
 * A program run under the debugger through JDI, launched by it ({@link #launch}) or attached to
 * ({@link #attach}). The session's own thread runs the jobs (the {@link ContextFilter} tasks) one
 * after the other, and handles the program's events: breakpoints, steps, classes being loaded,
 * the program's end. A launched program stands at its start until {@link #activate()}.
 * Listeners hear of the session's state ({@link SessionStateListener}), whether the program runs
 * ({@link FlagEventListener}), the thread shown ({@link ItemChangeListener}) and its frames
 * ({@link StateListener}); they are told on the session's thread.
 */
public class DebugSession implements ViewerActions, ArgValueSource {

    /** The commands {@link #sendCommand} takes. */
    static final String STEP_OVER = "step over", STEP_INTO = "step into", STEP_OUT = "step out",
        SUSPEND = "suspend", RESUME = "resume", TERMINATE = "terminate";

    private final VirtualMachine vm;
    /** The launched program's process; null when attached. */
    private final Process process;
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
    /** Tasks that refused the context they had: run again at the next stop. */
    private final List<ContextFilter> waiting = new ArrayList<>();
    /** Breakpoint lines by source file. */
    private final Map<String, Set<Integer>> breakpoints = new HashMap<>();
    private final Map<ThreadReference, ThreadNode> threadNodes = new LinkedHashMap<>();
    /** Watch expressions and workbench objects by name. */
    private final Map<String, ExpressionNode> watches = new LinkedHashMap<>();
    /** Field watchpoints by kind and field. */
    private final Map<String, WatchpointState> watchpoints = new HashMap<>();
    /** The values entered in the member dialog, by member key and argument ("&lt;T&gt;" and class for type arguments). */
    private final Map<String, List<String>> enteredValues = new HashMap<>();

    private final List<SessionStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<FlagEventListener> flagListeners = new CopyOnWriteArrayList<>();
    private final List<ItemChangeListener> itemListeners = new CopyOnWriteArrayList<>();
    private final List<StateListener> frameListeners = new CopyOnWriteArrayList<>();
    private final List<ProjectListener> workbenchListeners = new CopyOnWriteArrayList<>();
    private final OutputListener output;

    private volatile boolean active;
    private volatile boolean ended;
    private volatile boolean running;
    private volatile boolean invoking;
    /** The thread the program stopped in at its last event; null while running or suspended by the user. */
    private volatile ThreadReference stopped;
    /** The thread shown, and the index of its current frame. */
    private volatile ThreadReference current;
    private volatile int frameIndex;
    private SuspendReason reason;
    private int stepSize;
    /** The file a step into stops in only, or null. */
    private String stepFile;
    private BreakpointRequest cursorRequest;
    /** Whether the program steps again (as it last did) at each step, runs on at each breakpoint, and each stop is written to the output. */
    private volatile boolean autoStep, autoResume, spooling;
    private int stepDepth = StepRequest.STEP_INTO;
    /** How long the program stands at a stop before it steps or runs on by itself, in milliseconds. */
    static final int AUTO_DELAY = 400;

    private DebugSession(VirtualMachine vm, Process process, OutputListener output) {
        this.vm = vm;
        this.process = process;
        this.output = output;
        if (process != null) {
            pump(process.getInputStream(), output);
            pump(process.getErrorStream(), output);
        }
        start(this::work, "Debugger");
        start(this::readEvents, "Debugger events");
    }

    /**
     * Launches a program under the debugger. It stands at its start until {@link #activate()}.
     *
     * @param mainClass the class whose main method runs
     * @param arguments the program's arguments, separated by spaces, or null
     * @param classPath the program's class path
     * @param options more options of the Java virtual machine, or null
     * @param output told each line the program writes, or null
     * @throws IOException when the program cannot start; the message tells why
     */
    public static DebugSession launch(String mainClass, String arguments, String classPath, String options,
            OutputListener output) throws IOException {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> values = connector.defaultArguments();
        values.get("main").setValue(arguments == null ? mainClass : mainClass + " " + arguments);
        values.get("options").setValue("-cp \"" + classPath + "\"" + (options == null ? "" : " " + options));
        try {
            VirtualMachine vm = connector.launch(values);
            return new DebugSession(vm, vm.process(), output);
        } catch (VMStartException e) {
            throw new IOException(e.getMessage() + "\n" + new String(e.process().getErrorStream().readAllBytes()).trim(), e);
        } catch (IllegalConnectorArgumentsException e) {
            throw new IOException("Cannot launch " + mainClass + ": " + e.getMessage(), e);
        }
    }

    /**
     * Attaches the debugger to a running program that listens for it (JDWP over a socket).
     *
     * @throws IOException when nothing listens there
     */
    public static DebugSession attach(String host, int port) throws IOException {
        for (AttachingConnector connector : Bootstrap.virtualMachineManager().attachingConnectors()) {
            if (!connector.transport().name().equals("dt_socket"))
                continue;
            Map<String, Connector.Argument> values = connector.defaultArguments();
            values.get("hostname").setValue(host);
            values.get("port").setValue(Integer.toString(port));
            try {
                return new DebugSession(connector.attach(values), null, null);
            } catch (IllegalConnectorArgumentsException e) {
                throw new IOException("Cannot attach to " + host + ":" + port + ": " + e.getMessage(), e);
            }
        }
        throw new IOException("No socket connector");
    }

    private static void start(Runnable body, String name) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void pump(InputStream in, OutputListener output) {
        start(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                for (String line; (line = reader.readLine()) != null;)
                    if (output != null)
                        output.processLine(line);
            } catch (IOException e) {
                // the program has ended
            }
        }, "Debugger output");
    }

    // ---- the session's thread

    private void work() {
        while (!ended) {
            try {
                jobs.take().run();
            } catch (VMDisconnectedException e) {
                end();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                tell(l -> l.onError(new TaskEvent(this, invoking, ErrorMessages.messageOf(e))));
            }
        }
    }

    private void readEvents() {
        try {
            while (true) {
                EventSet events = vm.eventQueue().remove();
                boolean handle = false;
                for (Event event : events) {
                    if (event instanceof ClassPrepareEvent)
                        addBreakpoints(((ClassPrepareEvent) event).referenceType());
                    else
                        handle |= !invoking || event instanceof VMDeathEvent || event instanceof VMDisconnectEvent;
                }
                if (handle)
                    jobs.add(() -> handle(events));
                else
                    events.resume();
            }
        } catch (InterruptedException | VMDisconnectedException e) {
            jobs.add(this::end);
        }
    }

    private void handle(EventSet events) {
        LocatableEvent stop = null;
        for (Event event : events) {
            if (event instanceof VMStartEvent)
                return; // stands at its start until activate()
            if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
                end();
                return;
            }
            if (event instanceof StepEvent) {
                vm.eventRequestManager().deleteEventRequest(event.request());
                if (stepFile != null && !inFile(((StepEvent) event).location(), stepFile)) {
                    step(((StepEvent) event).thread(), StepRequest.STEP_OUT, stepFile);
                    return;
                }
            }
            if (event instanceof LocatableEvent)
                stop = (LocatableEvent) event;
        }
        if (stop == null) {
            events.resume();
            return;
        }
        if (cursorRequest != null)
            vm.eventRequestManager().deleteEventRequest(cursorRequest);
        cursorRequest = null;
        running = false;
        stopped = current = stop.thread();
        frameIndex = 0;
        reason = stop instanceof BreakpointEvent ? SuspendReason.BREAKPOINT
            : stop instanceof StepEvent ? SuspendReason.STEP : SuspendReason.NOT_SUSPENDED_BY_EVENT;
        refresh();
        List<ContextFilter> again = new ArrayList<>(waiting);
        waiting.clear();
        for (ContextFilter task : again)
            run(task);
        if (spooling && output != null)
            output.processLine(getResult());
        ThreadReference thread = stopped;
        if (autoStep && reason == SuspendReason.STEP || autoResume && reason == SuspendReason.BREAKPOINT)
            start(() -> {
                try {
                    Thread.sleep(AUTO_DELAY);
                } catch (InterruptedException e) {
                    return;
                }
                jobs.add(() -> {
                    if (stopped != thread || thread == null)
                        return;
                    if (autoStep && reason == SuspendReason.STEP)
                        step(thread, stepDepth, null);
                    else if (autoResume && reason == SuspendReason.BREAKPOINT)
                        resumeProgram();
                });
            }, "Debugger auto step");
    }

    private void end() {
        if (ended)
            return;
        ended = true;
        active = running = false;
        stopped = current = null;
        waiting.clear();
        tell(l -> l.onDebugDone(new TaskEvent(this, false, null)));
    }

    /** Runs the task on the session's thread, again at the next stop while it refuses. */
    void runTask(ContextFilter task) {
        jobs.add(() -> run(task));
    }

    private void run(ContextFilter task) {
        if (!task.accepts(context()))
            waiting.add(task);
    }

    /** @return the context of the current frame, or null while no thread is stopped */
    private DebugContext context() {
        StackFrameInfo frame = getCurrentFrame();
        return frame == null ? null : new JdiDebugContext(frame, this);
    }

    @Override
    public void runInBackground(Runnable job) {
        jobs.add(job);
    }

    // ---- listeners

    private interface Call {
        void to(SessionStateListener listener);
    }

    private void tell(Call call) {
        for (SessionStateListener listener : stateListeners)
            call.to(listener);
    }

    private void setInvoking(boolean on, String what) {
        invoking = on;
        tell(l -> l.onBusyStateChanged(new TaskEvent(this, on, what)));
        fireSelection();
    }

    /** Tells the listeners whether the program runs, the thread shown and its frames. */
    private void stateChanged() {
        FlagEvent flag = new FlagEvent(this, running);
        for (FlagEventListener listener : flagListeners)
            listener.flagChanged(flag);
        fireSelection();
        ThreadReference thread = current;
        ResultEvent frames;
        if (thread == null || running)
            frames = new ResultEvent(this, null, -1, false, true, running ? "The program is running." : null);
        else {
            List<ResultItem> items = new ArrayList<>();
            for (int i = 0, n = JdiUtil.getFrameCount(thread); i < n; i++)
                items.add(new ResultItem(new StackFrameInfo(thread, i), place(JdiUtil.findStackFrame(thread, i))));
            frames = new ResultEvent(this, items, frameIndex, true, true, null);
        }
        for (StateListener listener : frameListeners)
            listener.stateChanged(frames);
    }

    private void fireSelection() {
        ThreadReference thread = current;
        ItemChangeEvent event = new ItemChangeEvent(this, ChangeType.SELECTION, thread == null ? null : node(thread), invoking);
        for (ItemChangeListener listener : itemListeners)
            listener.itemChanged(event);
    }

    private static String place(StackFrame frame) {
        if (frame == null)
            return "?";
        Location where = frame.location();
        String source;
        try {
            source = where.sourceName() + ":" + where.lineNumber();
        } catch (AbsentInformationException e) {
            source = "Unknown Source";
        }
        return where.declaringType().name() + "." + where.method().name() + "(" + source + ")";
    }

    public void addStateListener(SessionStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(SessionStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addStateListener(StateListener listener) {
        frameListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        frameListeners.remove(listener);
    }

    public void addFlagEventListener(FlagEventListener listener) {
        flagListeners.add(listener);
    }

    public void removeFlagEventListener(FlagEventListener listener) {
        flagListeners.remove(listener);
    }

    public void addItemChangeListener(ItemChangeListener listener) {
        itemListeners.add(listener);
    }

    public void removeItemChangeListener(ItemChangeListener listener) {
        itemListeners.remove(listener);
    }

    // ---- commands

    /** Lets the program run from its start (or on, when attached): the listeners are in place. */
    public void activate() {
        jobs.add(() -> {
            if (active || ended)
                return;
            active = running = true;
            tell(l -> l.onStart(new TaskEvent(this, false, null)));
            vm.resume();
            stateChanged();
        });
    }

    public boolean isActive() {
        return active && !ended;
    }

    /**
     * Runs a command: one of {@link #STEP_OVER}, {@link #STEP_INTO}, {@link #STEP_OUT} (in the
     * thread shown), {@link #SUSPEND}, {@link #RESUME}, {@link #TERMINATE}; others do nothing.
     *
     * The argument, parent, flags, displays and count are what the debugger panel passes along.
     *
     * @param file a step into stops only in this source file, when given
     */
    public void sendCommand(String command, Object argument, Component parent, int flags, Object displays, int count,
            String file) {
        jobs.add(() -> {
            if (command.equals(STEP_OVER) || command.equals(STEP_INTO) || command.equals(STEP_OUT)) {
                if (stopped == null || current == null)
                    message("The program is not stopped at a breakpoint or step.");
                else
                    step(current, command.equals(STEP_OVER) ? StepRequest.STEP_OVER
                        : command.equals(STEP_OUT) ? StepRequest.STEP_OUT : StepRequest.STEP_INTO,
                        command.equals(STEP_INTO) ? file : null);
            } else if (command.equals(SUSPEND)) {
                if (!running)
                    return;
                vm.suspend();
                running = false;
                stopped = null;
                stateChanged();
            } else if (command.equals(RESUME))
                resumeProgram();
            else if (command.equals(TERMINATE)) {
                if (process != null)
                    vm.exit(1);
                else
                    vm.dispose();
            }
        });
    }

    public void resume() {
        jobs.add(this::resumeProgram);
    }

    private void resumeProgram() {
        if (running || !active)
            return;
        running = true;
        stopped = null;
        vm.resume();
        stateChanged();
    }

    private void message(String text) {
        tell(l -> l.onMessage(new TaskEvent(this, invoking, text)));
    }

    private void step(ThreadReference thread, int depth, String file) {
        EventRequestManager requests = vm.eventRequestManager();
        for (StepRequest old : new ArrayList<>(requests.stepRequests()))
            if (old.thread().equals(thread))
                requests.deleteEventRequest(old);
        StepRequest request = requests.createStepRequest(thread, stepSize == 1 ? StepRequest.STEP_MIN
            : StepRequest.STEP_LINE, depth);
        request.addCountFilter(1);
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        stepDepth = depth;
        stepFile = file;
        running = true;
        stopped = null;
        vm.resume();
        stateChanged();
    }

    /** Lets the program run to the line of the source file, or to a stop before it. */
    public void runToCursor(String file, int line) {
        jobs.add(() -> {
            if (stopped == null) {
                message("The program is not stopped at a breakpoint or step.");
                return;
            }
            for (ReferenceType type : vm.allClasses())
                if (type.isPrepared() && inFile(type, file))
                    for (Location where : locations(type, line)) {
                        cursorRequest = addBreakpoint(where);
                        resumeProgram();
                        return;
                    }
            message("No code of the program is at line " + line + " of " + file + ".");
        });
    }

    /** Sets or clears a breakpoint at a line of a source file; it holds for classes loaded later too. */
    public void setBreakpoint(String file, int line, boolean on) {
        runTask(new FileLineTask(this, file, line, on));
    }

    static void setLineBreakpoint(DebugSession session, String file, int line, boolean on) {
        VirtualMachine vm = session.vm;
        EventRequestManager requests = vm.eventRequestManager();
        synchronized (session.breakpoints) {
            Set<Integer> lines = session.breakpoints.get(file);
            if (lines == null) {
                session.breakpoints.put(file, lines = new TreeSet<>());
                ClassPrepareRequest prepare = requests.createClassPrepareRequest();
                if (vm.canUseSourceNameFilters())
                    prepare.addSourceNameFilter(file.substring(file.replace('\\', '/').lastIndexOf('/') + 1));
                prepare.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
                prepare.enable();
            }
            if (on ? !lines.add(line) : !lines.remove(line))
                return;
        }
        if (on) {
            for (ReferenceType type : vm.allClasses())
                if (type.isPrepared() && inFile(type, file))
                    for (Location where : locations(type, line))
                        session.addBreakpoint(where);
            return;
        }
        for (BreakpointRequest request : new ArrayList<>(requests.breakpointRequests()))
            if (request != session.cursorRequest && request.location().lineNumber() == line
                && inFile(request.location(), file))
                requests.deleteEventRequest(request);
    }

    private void addBreakpoints(ReferenceType type) {
        synchronized (breakpoints) {
            for (Map.Entry<String, Set<Integer>> entry : breakpoints.entrySet())
                if (inFile(type, entry.getKey()))
                    for (int line : entry.getValue())
                        for (Location where : locations(type, line))
                            addBreakpoint(where);
        }
    }

    private BreakpointRequest addBreakpoint(Location where) {
        BreakpointRequest request = vm.eventRequestManager().createBreakpointRequest(where);
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        return request;
    }

    private static List<Location> locations(ReferenceType type, int line) {
        try {
            return type.locationsOfLine(line);
        } catch (AbsentInformationException e) {
            return List.of();
        }
    }

    /** @return whether the type's source is the file, named by a path or by its name alone */
    private static boolean inFile(ReferenceType type, String file) {
        try {
            for (String path : type.sourcePaths(null))
                if (isFile(path, file))
                    return true;
        } catch (AbsentInformationException e) {
            // no source information: compiled without it
        }
        return false;
    }

    private static boolean inFile(Location where, String file) {
        try {
            return isFile(where.sourcePath(), file);
        } catch (AbsentInformationException e) {
            return false;
        }
    }

    private static boolean isFile(String sourcePath, String file) {
        String path = file.replace('\\', '/'), source = sourcePath.replace('\\', '/');
        return path.equals(source) || path.endsWith("/" + source) || source.endsWith("/" + path);
    }

    // ---- threads and frames

    /** @return the program's threads, their labels read again; empty once it has ended */
    public List<ThreadNode> getThreads() {
        if (ended)
            return List.of();
        List<ThreadNode> nodes = new ArrayList<>();
        Map<ThreadGroupReference, ThreadGroupNode> groups = new HashMap<>();
        for (ThreadReference thread : vm.allThreads()) {
            ThreadNode node = node(thread);
            node.update(group(thread.threadGroup(), groups), () -> JdiUtil.getFrameCount(thread),
                thread.equals(stopped) ? reason : SuspendReason.NOT_SUSPENDED_BY_EVENT,
                reason == SuspendReason.BREAKPOINT, reason == SuspendReason.STEP);
            nodes.add(node);
        }
        return nodes;
    }

    private ThreadNode node(ThreadReference thread) {
        synchronized (threadNodes) {
            return threadNodes.computeIfAbsent(thread, ThreadNode::new);
        }
    }

    private static ThreadGroupNode group(ThreadGroupReference group, Map<ThreadGroupReference, ThreadGroupNode> groups) {
        if (group == null)
            return null;
        ThreadGroupNode node = groups.get(group);
        if (node == null)
            groups.put(group, node = new ThreadGroupNode(group, group(group.parent(), groups)));
        return node;
    }

    /** Shows a thread chosen in the thread tree (a thread group shows none). */
    public void select(ChildNode item) {
        jobs.add(() -> {
            current = item instanceof ThreadNode ? ((ThreadNode) item).getThread() : null;
            frameIndex = 0;
        });
        runTask(new RefreshTask(this));
    }

    /** Makes the chosen frame of the list {@link StateListener}s were given the current frame. */
    public void select(List<?> items, int index) {
        if (items == null || index < 0 || index >= items.size())
            return;
        jobs.add(() -> frameIndex = ((ResultItem) items.get(index)).getFrame().getDepth());
        runTask(new RefreshTask(this));
    }

    void refreshDebugState() {
        stateChanged();
    }

    /** @return the current frame of the thread shown, or null while it runs */
    public StackFrameInfo getCurrentFrame() {
        ThreadReference thread = current;
        return thread == null || ended || !thread.isSuspended() ? null : new StackFrameInfo(thread, frameIndex);
    }

    @Override
    public Scope getScope() {
        StackFrameInfo frame = getCurrentFrame();
        return frame == null ? null : frame.toScope();
    }

    /** Has the listener told where the program stopped. */
    public void requestCurrentLine(ResultListener listener) {
        runTask(new ResultAction(this, listener));
    }

    /** @return a report of where the program stopped */
    String getResult() {
        ThreadReference thread = current;
        if (thread == null || running)
            return running ? "The program is running." : "No thread is stopped.";
        return "Thread " + thread.name() + " stopped at " + place(JdiUtil.findStackFrame(thread, frameIndex));
    }

    // ---- watches, the workbench, and operations on values

    /** @return the watch expressions and the workbench's objects, in the order they were added */
    public List<ExpressionNode> getWatches() {
        synchronized (watches) {
            return new ArrayList<>(watches.values());
        }
    }

    boolean hasWatch(String name) {
        synchronized (watches) {
            return watches.containsKey(name);
        }
    }

    static void addWatchEntry(DebugSession session, ObjectValueNode node, String name) {
        synchronized (session.watches) {
            session.watches.put(name, node);
        }
        WorkbenchItemEvent event = new WorkbenchItemEvent(session, name, node);
        session.workbenchListeners.forEach(listener -> listener.onAdded(event));
        session.stateChanged();
    }

    /** Takes the watch or workbench object of the name off. */
    public void removeWatch(String name) {
        jobs.add(() -> {
            ExpressionNode node;
            synchronized (watches) {
                node = watches.remove(name);
            }
            if (node == null)
                return;
            if (node instanceof ObjectValueNode && node.value instanceof ObjectReference)
                ((ObjectReference) node.value).enableCollection();
            WorkbenchItemEvent event = new WorkbenchItemEvent(this, name, null);
            workbenchListeners.forEach(listener -> listener.onRemoved(event));
            stateChanged();
        });
    }

    /** Told of the objects put on, changed on and taken off the workbench. */
    public void addProjectListener(ProjectListener listener) {
        workbenchListeners.add(listener);
    }

    public void removeProjectListener(ProjectListener listener) {
        workbenchListeners.remove(listener);
    }

    /**
     * @return nodes of this, the local variables of the current frame (read now) and the watches; only
     *         the watches while no frame is current
     */
    public List<ExpressionNode> getVariables() {
        List<ExpressionNode> nodes = new ArrayList<>();
        StackFrameInfo info = getCurrentFrame();
        StackFrame frame = info == null ? null : JdiUtil.findStackFrame(info.getThread(), info.getDepth());
        if (frame != null) {
            if (frame.thisObject() != null)
                nodes.add(new TypeExpressionNode(this, "this"));
            try {
                for (LocalVariable variable : frame.visibleVariables())
                    nodes.add(new TypeExpressionNode(this, variable.name()));
            } catch (AbsentInformationException e) {
                // compiled without local variable information: none shown
            }
            nodes.forEach(ExpressionNode::evaluate);
        }
        nodes.addAll(getWatches());
        return nodes;
    }

    /** Adds a watch: the expression, evaluated again at each stop. */
    public void addWatch(String expression) {
        runTask(new ExpressionAction(this, expression, node -> {
            synchronized (watches) {
                watches.put(expression, node);
            }
            stateChanged();
        }));
    }

    /** Puts the value of the node on the workbench under the name, unless an object has that name already. */
    public void addWatch(String name, ExpressionNode node) {
        runTask(new AddWatchTask(this, name, node));
    }

    /** Has the visitor given the node of the expression, evaluated in the current frame. */
    void evaluateExpression(String expression, ItemVisitor visitor) {
        TypeExpressionNode node = new TypeExpressionNode(this, expression);
        node.evaluate();
        visitor.visit(node);
    }

    /** Reads the watches again, then tells the listeners. */
    void refresh() {
        for (ExpressionNode node : getWatches())
            node.evaluate();
        stateChanged();
    }

    /** Forgets the threads that ended, reads the watches again, then tells the listeners. */
    void refreshAll() {
        synchronized (threadNodes) {
            threadNodes.keySet().retainAll(vm.allThreads());
        }
        refresh();
    }

    public void refreshWatches() {
        runTask(new RefreshAction(this));
    }

    public void refreshAllViews() {
        runTask(new RefreshTask2(this));
    }

    /**
     * Reads a node of the variables tree (or only its children) again, and hands the new items to
     * the tree's copy of it on the event thread.
     *
     * @param reset whether the marks of values changed before are cleared first
     */
    void refreshNode(VariableNode node, VariableNode copy, TreeChangeListener listener, boolean childrenOnly,
            boolean reset) {
        List<VariableNode> nodes = new ArrayList<>();
        if (!childrenOnly)
            nodes.add(node);
        for (int i = 0; i < node.getChildCount(); i++)
            nodes.add((VariableNode) node.getChildAt(i));
        List<VariableDescriptor> items = new ArrayList<>();
        for (VariableNode each : nodes) {
            if (reset)
                each.expression.clearPending();
            each.expression.evaluate();
            items.add(each.expression.createNode(each.getParent() == null, false, false, null));
        }
        SwingUtilities.invokeLater(() -> {
            int i = 0;
            if (!childrenOnly)
                copy.setUserObject(items.get(i++));
            for (int child = 0; child < copy.getChildCount() && i < items.size(); child++)
                ((VariableNode) copy.getChildAt(child)).setUserObject(items.get(i++));
            listener.nodeChanged(copy);
        });
    }

    /** Queues {@link #refreshNode}. */
    public void updateNode(VariableNode node, VariableNode copy, TreeChangeListener listener, boolean childrenOnly,
            boolean reset) {
        runTask(new NodeRefreshTask(this, node, copy, listener, childrenOnly, reset));
    }

    /**
     * Evaluates the expression in the current frame, the workbench's objects at hand by their names.
     *
     * @param thisObject the object the expression's names are looked up in, or null for the frame's
     * @return the result; an {@link AbortResult} value tells why there is none
     */
    private EvaluationResult3 evaluateHere(String expression, ObjectReference thisObject) {
        StackFrameInfo frame = getCurrentFrame();
        if (frame == null)
            return new EvaluationResult3(new AbortResult("The program is not stopped.", null), null, Set.of());
        List<NamedArgument> names = new ArrayList<>();
        synchronized (watches) {
            watches.forEach((name, node) -> {
                if (node instanceof ObjectValueNode)
                    names.add(new NamedArgument(name, node.value));
            });
        }
        return ExpressionEvaluator.evaluate(null, expression, frame, vm, this, thisObject,
            thisObject == null ? null : thisObject.referenceType().classObject(),
            names.toArray(new NamedArgument[0]), false, false, EnumSet.of(ClassLoadingFlag.FORCE_CLASS_LOADING),
            classpathFor(frame.getThread()), null, evalOptions(), null, null, null);
    }

    /**
     * Evaluates the expression in the current frame for the workbench and tells the notifier its
     * value (as the workbench evaluator's), what the debuggee threw, or why it cannot be evaluated.
     */
    static void startEvaluation(DebugSession session, String expression, boolean accessCheck, EvaluationNotifier notifier) {
        EvaluationResult3 result = session.evaluateHere(expression, null);
        Value value = result.getValue();
        if (value instanceof ThrowingResult)
            notifier.onResultAchieved(new MessageResult(value.toString()), session);
        else if (value instanceof AbortResult)
            notifier.onCompilationComplete(new CompilationResult(value.toString()), session);
        else
            notifier.onResultAchieved(new ExpressionValue(new EvaluationManager(session.vm, session.getCurrentFrame(),
                new java.util.concurrent.CompletableFuture<Void>()).convertValue(value, result.getType())), session);
    }

    /** Shows the value of the expression over the component. */
    public void evaluate(String expression, Component parent) {
        runTask(new ShowValueTask(this, expression, parent));
    }

    /** @return the expression and its value, or why it has none */
    String valueText(String expression, Component parent) {
        Value value = evaluateHere(expression, null).getValue();
        return value instanceof AbortResult ? value.toString() : expression + " = " + ExpressionNode.textOf(value);
    }

    static void showValueAt(Component parent, String text) {
        SwingUtilities.invokeLater(() -> OptionDialog.showMessage(parent, text));
    }

    /** Has the listener told the value of the expression, evaluated with the item's object as this. */
    public void evaluate(DebugItem item, String expression, ResultListener listener) {
        runTask(new ExpressionEvalTask(this, item, expression, listener));
    }

    /** @return the value of the expression, evaluated with the item's object as this, or why it has none */
    String evaluateExpression(DebugItem item, String expression) {
        Value on = ((VariableDescriptor) item).getTypeRef().value;
        Value value = evaluateHere(expression, on instanceof ObjectReference ? (ObjectReference) on : null).getValue();
        return value instanceof AbortResult ? value.toString() : ExpressionNode.textOf(value);
    }

    /** Sets the item to the value of the text, e.g. a local variable, a field or a workbench object. */
    public void setValue(DebugItem item, String text, Component parent) {
        runTask(new SetValueAction(this, parent, item, text));
    }

    void setValue(Component parent, DebugItem item, String text) {
        ExpressionNode node = ((VariableDescriptor) item).getTypeRef();
        Value value = node instanceof ObjectValueNode ? evaluateHere(text, null).getValue()
            : evaluateHere(item.buildExpression(null, null) + " = " + text, null).getValue();
        if (value instanceof AbortResult)
            message(value.toString());
        else if (node instanceof ObjectValueNode) {
            if (value instanceof ObjectReference && !value.equals(node.value))
                ((ObjectReference) value).disableCollection();
            if (node.value instanceof ObjectReference && !node.value.equals(value))
                ((ObjectReference) node.value).enableCollection();
            node.value = value;
            WorkbenchItemEvent event = new WorkbenchItemEvent(this, ((VariableDescriptor) item).getBaseName(), node);
            workbenchListeners.forEach(listener -> listener.onChanged(event));
        }
        refresh();
    }

    /** Hands the handler, on the event thread, the error an operation ended with, or null. */
    static void deliverResult(ResultHandler handler, String error) {
        if (handler != null)
            SwingUtilities.invokeLater(() -> handler.onResult(error));
    }

    /** Puts a new array of the type and length on the workbench under the name. */
    public void createArray(ArrayType type, int length, String name, Component parent, ResultHandler handler) {
        runTask(new CreateArrayTask(this, type, length, name, null, parent, handler));
    }

    /** @return the error, or null when the array is on the workbench */
    String createArray(ArrayType type, int length, String name, String[] genericParams, Component parent) {
        if (hasWatch(name))
            return "The workbench has an object named " + name + " already.";
        try {
            ArrayReference array = type.newInstance(length);
            array.disableCollection();
            addWatchEntry(this, new ObjectValueNode(this, array, type, name, false), name);
            return null;
        } catch (RuntimeException e) {
            return ErrorMessages.messageOf(e);
        }
    }

    /** Has the handler told the error of the named method called with the argument expressions, or null. */
    public void callInContext(String method, String[] arguments, boolean quiet, ResultHandler handler,
            Component parent) {
        runTask(new EvalContextAction(this, method, arguments, quiet, handler, parent));
    }

    /** Calls the named method with the argument expressions; shows the result unless quiet. */
    String evaluateInContext(String method, String[] arguments, boolean quiet, ResultHandler handler,
            Component parent) {
        String call = method + "(" + String.join(", ", arguments) + ")";
        Value value = evaluateHere(call, null).getValue();
        if (value instanceof AbortResult)
            return value.toString();
        if (!quiet)
            showValueAt(parent, call + " = " + ExpressionNode.textOf(value));
        return null;
    }

    /**
     * Calls the method with the argument expressions, on the target object (not for static
     * methods and constructors), in the thread stopped.
     *
     * @param nonVirtual whether the target's class's own method runs, not an override
     * @param quiet whether the result is not shown
     * @param name the name the result goes on the workbench under, or null
     * @param targetName the target's expression, for the result shown
     */
    public void invokeMethod(Member member, String[] arguments, Object target, boolean nonVirtual, boolean quiet,
            String name, String targetName, ResultHandler handler, Component parent) {
        runTask(new InvokeMethodAction(this, member, null, arguments, target, nonVirtual, quiet, name, targetName,
            handler, parent));
    }

    @Override
    public String getValue(String targetName, String current) {
        if (current != null && !current.isEmpty() && !hasWatch(current))
            return current;
        String base = targetName.substring(targetName.lastIndexOf('.') + 1);
        base = base.isEmpty() ? "object" : Character.toLowerCase(base.charAt(0)) + base.substring(1);
        int n = 1;
        while (hasWatch(base + n))
            n++;
        return base + n;
    }

    @Override
    public boolean isRunnable() {
        return isActive();
    }

    @Override
    public List<String> getArgValues(Member member, int index) {
        return enteredValues.getOrDefault(member.getKey() + "#" + index, List.of());
    }

    @Override
    public List<String> getArrayValues(String className, int index) {
        return enteredValues.getOrDefault(className + "<" + index, List.of());
    }

    /** Remembers the value first among those entered under the key. */
    private void enter(String key, String value) {
        List<String> values = enteredValues.computeIfAbsent(key, k -> new ArrayList<>());
        values.remove(value);
        values.add(0, value);
    }

    @Override
    public void submitValue(Member member, String[] typeArgs, String[] args, Object target, boolean nonVirtual,
            boolean quiet, String name, String title, ResultHandler handler, Component parent) {
        for (int i = 0; typeArgs != null && i < typeArgs.length; i++)
            enter(member.getClassName() + "<" + i, typeArgs[i]);
        for (int i = 0; i < args.length; i++)
            enter(member.getKey() + "#" + i, args[i]);
        runTask(new InvokeMethodAction(this, member, typeArgs, args, target, nonVirtual, quiet, name, title,
            handler, parent));
    }

    /** @return the error, or null when the call returned */
    String invokeMethod(Member member, String[] genericParams, String[] arguments, Object target, boolean nonVirtual,
            boolean quiet, String name, String targetName, ResultHandler handler, Component parent) {
        if (name != null && hasWatch(name))
            return "The workbench has an object named " + name + " already.";
        List<Value> values = new ArrayList<>();
        for (String argument : arguments) {
            Value value = evaluateHere(argument, null).getValue();
            if (value instanceof AbortResult)
                return value.toString();
            values.add(value);
        }
        ReferenceType type = findType(member.getClassName(), current);
        List<Method> found = type == null ? List.of() : type.methodsByName(member.getName(), member.getSignature());
        if (found.isEmpty())
            return "No method " + member + " is loaded.";
        Method method = found.get(0);
        Value result;
        try {
            result = call(method, (ObjectReference) target, values, nonVirtual);
        } catch (Exception e) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
        if (name != null && result instanceof ObjectReference) {
            ((ObjectReference) result).disableCollection();
            addWatchEntry(this, new ObjectValueNode(this, result, null, name, false), name);
        }
        if (!quiet)
            showValueAt(parent, (targetName == null ? method.declaringType().name() : targetName) + "."
                + method.name() + "(" + String.join(", ", arguments) + ") = " + ExpressionNode.textOf(result));
        refresh();
        return null;
    }

    /** Runs the class's main method in the program, with the command's words as its arguments. */
    public void runMain(String className, String command, Component parent) {
        runTask(new InvokeCommandAction(this, command, className, parent, 0));
    }

    void invokeCommand(String command, String className, Component parent, int flags) {
        ReferenceType type = findType(className, current);
        Method main = type instanceof ClassType
            ? ((ClassType) type).concreteMethodByName("main", "([Ljava/lang/String;)V") : null;
        try {
            if (main == null)
                throw new IllegalArgumentException("The class " + className + " has no main method.");
            String[] words = command.isBlank() ? new String[0] : command.trim().split("\\s+");
            ArrayReference arguments = ((ArrayType) vm.classesByName("java.lang.String[]").get(0)).newInstance(words.length);
            for (int i = 0; i < words.length; i++)
                arguments.setValue(i, vm.mirrorOf(words[i]));
            call(main, null, List.of(arguments), false);
        } catch (Exception e) {
            message(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        refresh();
    }

    /**
     * Calls the method (a constructor makes a new object) in the thread stopped, the session marked busy.
     *
     * @throws Exception with a message that tells why it did not return a value
     */
    private Value call(Method method, ObjectReference target, List<Value> arguments, boolean nonVirtual)
            throws Exception {
        ThreadReference thread = current;
        String blocker = invocationBlocker(thread);
        if (blocker != null)
            throw new IllegalStateException(blocker);
        Object state = saveState("Calling " + method.name(), thread);
        try {
            if (method.isConstructor())
                return ((ClassType) method.declaringType()).newInstance(thread, method, arguments,
                    ObjectReference.INVOKE_SINGLE_THREADED);
            if (method.isStatic())
                return ((ClassType) method.declaringType()).invokeMethod(thread, method, arguments,
                    ObjectReference.INVOKE_SINGLE_THREADED);
            return target.invokeMethod(thread, method, arguments,
                ObjectReference.INVOKE_SINGLE_THREADED | (nonVirtual ? ObjectReference.INVOKE_NONVIRTUAL : 0));
        } catch (InvocationException e) {
            throw new Exception("The method threw " + e.exception().referenceType().name() + ".", e);
        } finally {
            restoreState(thread, state);
        }
    }

    /** Has the editor open the file. */
    public void openFile(String file) {
        runTask(new OpenFileTask(this, file));
    }

    static void openFile(DebugSession session, String file) {
        SwingUtilities.invokeLater(() -> MainFrame.getInstance().openFile(new File(file)));
    }

    /**
     * Makes the lines the breakpoints of the source file, and has the editor's list told on the
     * event thread.
     */
    public void setBreakpoints(String file, List<Integer> lines, BreakpointList list, Object data) {
        runTask(new RestoreBreakpointsTask(this, file, list, data, lines));
    }

    static void restoreBreakpoints(DebugSession session, String file, BreakpointList list, Object data, List lines) {
        Set<Integer> old;
        synchronized (session.breakpoints) {
            old = new TreeSet<>(session.breakpoints.getOrDefault(file, Set.of()));
        }
        for (int line : old)
            if (!lines.contains(line))
                setLineBreakpoint(session, file, line, false);
        for (Object line : lines)
            setLineBreakpoint(session, file, (Integer) line, true);
        List<Integer> now;
        synchronized (session.breakpoints) {
            now = new ArrayList<>(session.breakpoints.getOrDefault(file, Set.of()));
        }
        if (list != null)
            SwingUtilities.invokeLater(() -> list.breakpointsRestored(file, data, now));
    }

    @Override
    public void setWatch(DebugItem item, boolean on, boolean all, boolean modification) {
        runTask(new WatchToggleTask(this, item, on, all, modification));
    }

    /**
     * Stops the program (or no longer) where the item, a field, is changed or read. The program
     * stops for each object's field alike.
     */
    static void setWatch(DebugSession session, DebugItem item, boolean on, boolean all, boolean modification) {
        VariableDescriptor field = (VariableDescriptor) item;
        String key = (modification ? "modification " : "access ") + field.getDeclaringType() + "." + field.getBaseName();
        EventRequestManager requests = session.vm.eventRequestManager();
        WatchpointState state = session.watchpoints.remove(key);
        if (state != null)
            requests.deleteEventRequest(WatchpointState.getWatchpoint(state));
        if (!on)
            return;
        ReferenceType type = field.getDeclaringType() == null ? null
            : session.findType(field.getDeclaringType(), session.current);
        Field target = type == null ? null : type.fieldByName(field.getBaseName());
        if (target == null) {
            session.message("No field " + key.substring(key.indexOf(' ') + 1) + " is loaded.");
            return;
        }
        WatchpointRequest request = modification ? requests.createModificationWatchpointRequest(target)
            : requests.createAccessWatchpointRequest(target);
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        session.watchpoints.put(key, state = new WatchpointState());
        WatchpointState.setWatchpoint(state, request);
    }

    // ---- what the evaluator and the viewers ask

    public VirtualMachine getVirtualMachine() {
        return vm;
    }

    public boolean isDalvik() {
        return vm.name().contains("Dalvik");
    }

    /** @return the major version of the program's Java (e.g. 8 or 25), or 0 when unknown */
    public int targetMajorVersion() {
        String[] parts = vm.version().split("[._-]");
        try {
            int major = Integer.parseInt(parts[0]);
            return major == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : major;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** @return whether steps can go by single instructions as well as by lines */
    public boolean supportsStepSize() {
        return !isDalvik();
    }

    /**
     * Lets the program step again, as it last did, at each step it stops at, and run on at each
     * breakpoint, after {@link #AUTO_DELAY}.
     *
     * @param displays the watch panel's displays
     */
    public void setAutoModes(boolean autoStep, boolean autoResume, List<?> displays) {
        this.autoStep = autoStep;
        this.autoResume = autoResume;
    }

    /** The watch panel's displays changed: the watches are read again for them. */
    public void displaysChanged(List<?> displays) {
        refreshWatches();
    }

    /** Whether each stop is written to the program's output. */
    public void setSpooling(boolean spooling) {
        this.spooling = spooling;
    }

    /** The user interface waits for the user: the views are read again. */
    public void idle() {
        refreshAllViews();
    }

    // ---- what the variables tree's popup menu asks (ViewerActions)

    /** @return whether the session runs, so that its watches and workbench can be changed */
    @Override
    public boolean isEditable() {
        return isActive();
    }

    /** @return whether values can be changed: the program is stopped */
    @Override
    public boolean isChangeable() {
        return stopped != null;
    }

    /** @return whether objects can be made and methods called: the program is stopped and calls nothing */
    @Override
    public boolean isCreatable() {
        return stopped != null && !invoking;
    }

    /** Asks for the item's new value, and sets it. */
    @Override
    public void editItem(DebugItem item) {
        String text = OptionDialog.askText(null, item.buildExpression(null, null) + " =", "Change Value", null);
        if (text != null)
            setValue(item, text, null);
    }

    /** Reads every view again. */
    @Override
    public void runDefaultAction() {
        refreshAllViews();
    }

    @Override
    public void showMessage(String title, String message, Component parent) {
        SwingUtilities.invokeLater(() -> OptionDialog.showInfo(parent, title, message));
    }

    @Override
    public void showInfo(ComponentOwner tree, DebugItem item) {
        showMessage(item.buildExpression(null, null), item.getSignature() + " = " + item.getValueText(), tree);
    }

    @Override
    public void viewItem(TreePath path, DebugItem item, ComponentOwner tree) {
        showPathValue(tree, item, ComponentOwner.getPathText(path));
    }

    @Override
    public void showPathValue(ComponentOwner tree, DebugItem item, String path) {
        evaluate(path, tree);
    }

    @Override
    public void showPathType(ComponentOwner tree, DebugItem item, String path) {
        showMessage(path, item.getSignature(), tree);
    }

    @Override
    public void showPathDetails(ComponentOwner tree, DebugItem item, String path) {
        showMessage(path, item.getSignature() + " " + path + " = " + item.getValueText()
            + (item.getOptions().contains(ValueOption.NAMED) ? "" : "\n(a part of the value above it)"), tree);
    }

    /** @param size 1 to step by instructions, else by lines */
    public void setStepSize(int size) {
        stepSize = size;
    }

    /** @return the program's class path */
    public String classpathFor(ThreadReference thread) {
        return vm instanceof PathSearchingVirtualMachine
            ? String.join(java.io.File.pathSeparator, ((PathSearchingVirtualMachine) vm).classPath()) : null;
    }

    /** @return the settings the evaluator parses expressions with */
    public OptionSource evalOptions() {
        return PrefsModel.getInstance();
    }

    /** @return why methods cannot be called in the thread now, or null when they can */
    public String invocationBlocker(ThreadReference thread) {
        if (ended)
            return "The program has ended.";
        if (invoking)
            return "A method called in the program is still running.";
        if (thread == null || !thread.equals(stopped))
            return "The thread is not stopped at a breakpoint or step.";
        return null;
    }

    public boolean isInvoking() {
        return invoking;
    }

    /**
     * Marks the session busy while an operation runs code in the program.
     *
     * @return what {@link #restoreState} takes afterwards
     */
    public Object saveState(String what, ThreadReference thread) {
        setInvoking(true, what);
        return what;
    }

    public void restoreState(ThreadReference thread, Object state) {
        setInvoking(false, null);
    }

    /** Loads and initialises the named class in the program, through the thread; nothing when it cannot. */
    public void loadClass(String name, ThreadReference thread) {
        if (invocationBlocker(thread) != null)
            return;
        ClassType classClass = (ClassType) vm.classesByName("java.lang.Class").get(0);
        StackFrameInfo frame = new StackFrameInfo(thread, 0);
        Value loader = frame.getDeclaringType() == null ? null : frame.getDeclaringType().classLoader();
        Object state = saveState("Loading " + name, thread);
        try {
            classClass.invokeMethod(thread, classClass.concreteMethodByName("forName",
                "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;"),
                Arrays.asList(vm.mirrorOf(name), vm.mirrorOf(true), loader), ObjectReference.INVOKE_SINGLE_THREADED);
        } catch (Exception e) {
            // not found, or it failed to initialise: the class stays unknown
        } finally {
            restoreState(thread, state);
        }
    }

    /** @return the named class, loaded in the program through the thread when it is not yet; null when none */
    public ReferenceType findType(String name, ThreadReference thread) {
        if (vm.classesByName(name).isEmpty())
            loadClass(name, thread);
        for (ReferenceType type : vm.classesByName(name))
            if (type.isPrepared())
                return type;
        return null;
    }
}
