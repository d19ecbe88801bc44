/*
 * Implements the viewer's DebugContext over the Java Debug Interface for one suspended thread,
 * starting from a default stack frame. evaluate, getLocalVariables, getValue, getType,
 * createPrimitiveValue and invokeMethod all work against currentFrame and its thread, and all
 * except getType and createPrimitiveValue read currentFrame directly. adjustForScope moves
 * currentFrame to a deeper frame that matches a scope, and restoreDefaultScope moves it back.
 * Stack frames deeper than the default are wrapped lazily and cached, and scope lookups are
 * memoised, hits and misses alike. Message texts and reserved type names come from a static table
 * that the class initializer builds by XOR-decoding packed chunks.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

/**
 * Holds mutable frame state, so a single instance is meant to serve one evaluation context at a
 * time.
 */
public class JdiDebugContext implements DebugContext {
    
    /**
     * frameDepth starts at the default frame's depth, and adjustForScope creates frames only below
     * that depth.
     */
    public JdiDebugContext(StackFrameInfo defaultFrame, DebugSession session) {
        this.defaultFrame = defaultFrame;
        this.frameDepth = this.defaultFrame.getDepth();
        currentFrame = defaultFrame;
        this.session = session;
        this.dalvik = session.isDalvik();
    }
    
    @Override
    public ValueAndType evaluate(String expression, solsavo.viewer.jgrdi.Value optionalThis, NameToValue[] variables)
            throws ViewerException {
        
        // Result value and type.
        Value value;
        Type type;
        boolean needParens;
        try {
            // Unpack argument values.
            ClassObjectReference optionalThisClass = null;
            // A supplied receiver must wrap a ClassObjectReference, and any other mirror is
            // rejected here.
            if (optionalThis != null) {
                com.sun.jdi.Value optionalThisRaw = (com.sun.jdi.Value) optionalThis.getNativeValue();
                if (!(optionalThisRaw instanceof com.sun.jdi.ClassObjectReference)) {
                    throw new ValueIsNotAClassObjectException(stringTable[15] + JdiUtil.describe(optionalThisRaw) + stringTable[31]);
                }
                optionalThisClass = (com.sun.jdi.ClassObjectReference) optionalThisRaw;
            }
            NamedArgument[] vars = null;
            // A null variables array leaves vars null for the evaluator, while an empty array
            // yields an empty one.
            if (variables != null) {
                vars = new NamedArgument[variables.length];
                for (int i = 0; i < variables.length; i++) {
                    vars[i] = new NamedArgument(variables[i].getName(), (com.sun.jdi.Value) variables[i].getValue().getNativeValue());
                }
            }
            
            // Run the evaluator.
            ThreadReference thread = getThread();
            VirtualMachine vm = thread.virtualMachine();
            // Evaluation runs in currentFrame, so a preceding adjustForScope changes which locals
            // and this the expression sees. Class loading is forced, and the classpath comes from
            // that frame's thread.
            EvaluationResult3 result = ExpressionEvaluator.evaluate(
                    null, expression, currentFrame, vm, session,
                    null,
                    optionalThisClass,
                    vars,
                    false,
                    false,
                    EnumSet.of(ClassLoadingFlag.FORCE_CLASS_LOADING),
                    session.classpathFor(currentFrame.getThread()),
                    null,
                    session.evalOptions(),
                    stringTable[37],
                    stringTable[22],
                    null);
            
            // Unpack the result.
            value = result.getValue();
            type = result.getType();
            // Parentheses are requested unless the evaluator explicitly sets DONT_NEED_PAREN.
            needParens = !result.hasFlag(EvaluationFlag.DONT_NEED_PAREN);
        } catch (Throwable e) {
            // Every throwable is rewrapped here, including the ValueIsNotAClassObjectException
            // thrown above, so callers see a plain ViewerException with the original kept as its
            // cause.
            e.printStackTrace();
            throw new ViewerException(stringTable[40] + e, e);
        }
        
        // Results that carry an exception object are reported by throwing
        // ViewerException.
        if (value instanceof ThrowingResult) {
            // The exception object is attached as a ValueAndType, or null when the result carries
            // none.
            throw new ViewerException(((ThrowingResult) value).message() +
                    stringTable[16] + expression + stringTable[18],
                    null, toValueAndType(((ThrowingResult) value).exceptionObject()));
        }
        // An aborted evaluation is reported in the same way as a thrown one, but with its own
        // message text around the expression.
        if (value instanceof AbortResult) {
            final AbortResult abort = (AbortResult) value;
            final String message = abort.message() + stringTable[27] + expression + stringTable[10];
            throw new ViewerException(message, null, toValueAndType(abort.exceptionObject()));
        }
        
        // Return the value and type.
        return new ValueAndType(new JdiValue(value), new JdiType(type), needParens);
    }
    
    /**
     * Maps a null exception object to null, so ViewerException gets no value in that case. Its
     * type comes from JdiUtil rather than from the reference itself.
     */
    private static ValueAndType toValueAndType(ObjectReference exceptionObject) {
        if (exceptionObject == null) {
            return null;
        }
        com.sun.jdi.Value value = exceptionObject;
        com.sun.jdi.Type type = JdiUtil.typeOf(value);
        return new ValueAndType(new JdiValue(exceptionObject), new JdiType(type), false);
    }
    
    @Override
    public boolean isDalvikVM() {
        return dalvik;
    }
    
    @Override
    public boolean adjustForScope(Scope scope, ScopeTest test) {
        
        // Frames are created and cached lazily as they are looked up.
        
        // If we've already done this work, look up the cached result.
        final ScopeKey key = new ScopeKey(scope, test);
        // scopeFrames stores a null value to record a failed search. get alone cannot tell that
        // apart from a key never searched, so containsKey is checked next to return false without
        // rescanning.
        if (scopeFrames != null) {
            StackFrameInfo probe = scopeFrames.get(key);
            if (probe != null) {
                currentFrame = probe;
                return true;
            }
            if (scopeFrames.containsKey(key)) {
                return false;
            }
        }
        
        // Search the frames we've already cached.
        if (frames != null) {
            // frames holds only frames below the default frame, shallowest first, so an earlier
            // frame always wins when several match.
            for (StackFrameInfo frame : frames) {
                if (scope.includes(frame.toScope(), test)) {
                    currentFrame = frame;
                    if (scopeFrames == null) scopeFrames = new HashMap<>();
                    scopeFrames.put(key, frame);
                    return true;
                }
            }
        }
        // Frames are taken from the default frame's thread even when currentFrame was moved, so
        // every cached frame belongs to one thread.
        ThreadReference thread = defaultFrame.getThread();
        int nFrames = JdiUtil.getFrameCount(thread);
        if (frames == null) frames = new ArrayList<>();
        // frameDepth advances past each frame created, so a later call resumes below the deepest
        // frame already wrapped. For example, default depth 2 and nFrames 5 create depths 3 and 4,
        // then stop because 5 < 5 fails.
        while (frameDepth + 1 < nFrames) {
            StackFrameInfo frame = new StackFrameInfo(thread, ++frameDepth);
            frames.add(frame);
            if (scope.includes(frame.toScope(), test)) {
                currentFrame = frame;
                if (scopeFrames == null) scopeFrames = new HashMap<>();
                scopeFrames.put(key, frame);
                return true;
            }
        }
        // Records the miss only after the whole stack has been walked, so the next call with an
        // equal key returns false at once.
        if (scopeFrames == null) scopeFrames = new HashMap<>();
        scopeFrames.put(key, null);
        return false;
    }
    
    /**
     * Resets the current frame to the default frame.
     */
    @Override
    public void restoreDefaultScope() {
        // Leaves the frame cache and scope memo intact, so a later adjustForScope can still reuse
        // them.
        currentFrame = defaultFrame;
    }
    
    @Override
    public LocalVariable[] getLocalVariables() throws LocalsNotAvailableException {
        // Frames that LocatableMatcher selects by prefix or exact match are refused before JDI is
        // asked. These early refusals pass true as the second argument, while JDI failures below
        // pass false.
        if (currentFrame == null) {
            throw new LocalsNotAvailableException(stringTable[19], true);
        }
        StackFrame frame = currentFrame.getStackFrame();
        if (frame == null) {
            throw new LocalsNotAvailableException(stringTable[1], true);
        }
        
        if (LocatableMatcher.matchesPrefix(frame)) {
            throw new LocalsNotAvailableException(stringTable[1], true);
        }
        if (LocatableMatcher.matchesExact(frame)) {
            throw new LocalsNotAvailableException(stringTable[25], true);
        }
        
        // Load the local variables.
        List<com.sun.jdi.LocalVariable> listOfVisibleVariables;
        try {
            // Each JDI failure is mapped to its own message, and other runtime exceptions
            // propagate unchanged.
            listOfVisibleVariables = frame.visibleVariables();
        } catch (AbsentInformationException e) {
            throw new LocalsNotAvailableException(stringTable[49], false);
        } catch (NativeMethodException e) {
            throw new LocalsNotAvailableException(stringTable[5], false);
        } catch (InvalidStackFrameException e) {
            throw new LocalsNotAvailableException(stringTable[17], false);
        } catch (VMDisconnectedException e) {
            throw new LocalsNotAvailableException(stringTable[45], false);
        } catch (VMOutOfMemoryException e) {
            throw new LocalsNotAvailableException(stringTable[9], false);
        }
        
        // Wrap the result.
        LocalVariable[] localVariables = new LocalVariable[listOfVisibleVariables.size()];
        for (int i = 0; i < listOfVisibleVariables.size(); i++) {
            com.sun.jdi.LocalVariable nativeLocalVariable = listOfVisibleVariables.get(i);
            localVariables[i] = new JdiLocalVariable(nativeLocalVariable);
        }
        return localVariables;
    }
    
    @Override
    public solsavo.viewer.jgrdi.Value getValue(LocalVariable localVar) {
        // Returns null for a missing frame and also for any failure, such as a variable not
        // visible in this frame, so callers cannot tell these cases apart.
        if (currentFrame == null) return null;
        StackFrame frame = currentFrame.getStackFrame();
        if (frame == null) return null;
        try {
            com.sun.jdi.Value localVarValue = frame.getValue((com.sun.jdi.LocalVariable) localVar.getNativeLocalVariable());
            return new JdiValue(localVarValue);
        } catch (Throwable e) {
            return null;
        }
    }
    
    @Override
    public solsavo.viewer.jgrdi.Type getContextClass() {
        // A frame without a declaring type yields null, and so does a type whose name equals the
        // table entry checked here.
        ReferenceType clss = currentFrame.getDeclaringType();
        if (clss == null) return null;
        if (clss.name().equals(stringTable[42])) return null;
        return new JdiType(clss);
    }

    @Override
    public Scope getContextScope() {
        return currentFrame.toScope();
    }
    
    @Override
    public solsavo.viewer.jgrdi.Type getType(String clss) throws NoSuchTypeException {
        
        // Look up classes already loaded in the target VM.
        List<com.sun.jdi.ReferenceType> result = getThread().virtualMachine().classesByName(clss);
        if (result.size() > 0) {
            return new JdiType(result.get(0));
        }
        
        // Fall back to the session's lookup.
        ReferenceType loadedClass = session.findType(clss, getThread());
        if (loadedClass != null) {
            return new JdiType(loadedClass);
        }
        
        throw new NoSuchTypeException(stringTable[34] + clss + stringTable[6]);
    }

    @Override
    public solsavo.viewer.jgrdi.Value createNullValue() {
        return new JdiValue(null);
    }

    @Override
    public solsavo.viewer.jgrdi.Value createPrimitiveValue(String type, String string)
    throws ViewerException {
        // The type name picks the parser. NumberFormatException from any of them becomes
        // BadFormatException. Boolean.parseBoolean never throws and yields false for anything
        // other than a case-insensitive "true".
        VirtualMachine vm = getThread().virtualMachine();
        try {
            com.sun.jdi.Value value;
            if (type.equals(stringTable[38])) {
                value = vm.mirrorOf(Boolean.parseBoolean(string));
            } else if (type.equals(stringTable[8])) {
                value = vm.mirrorOf(Long.parseLong(string));
            } else if (type.equals(stringTable[28])) {
                value = vm.mirrorOf(Integer.parseInt(string));
            } else if (type.equals(stringTable[33])) {
                value = vm.mirrorOf(Short.parseShort(string));
            } else if (type.equals(stringTable[36])) {
                // A char value must be exactly one character long, so "ab" or "" is rejected
                // before mirroring.
                if (string.length() != 1) {
                    throw new BadFormatException(stringTable[4]);
                }
                value = vm.mirrorOf(string.charAt(0));
            } else if (type.equals(stringTable[11])) {
                value = vm.mirrorOf(Byte.parseByte(string));
            } else if (type.equals(stringTable[2])) {
                value = vm.mirrorOf(Double.parseDouble(string));
            } else if (type.equals(stringTable[3])) {
                value = vm.mirrorOf(Float.parseFloat(string));
            } else if (type.equals(stringTable[12]) || type.equals(stringTable[26])) {
                value = vm.mirrorOf(string);
            } else {
                throw new UnknownTypeException(stringTable[46] + type + stringTable[47]);
            }
            return new JdiValue(value);
        } catch (NumberFormatException e) {
            throw new BadFormatException(stringTable[29] + ErrorMessages.messageOf(e));
        } catch (VMDisconnectedException e) {
            throw new ViewerException(stringTable[48], e);
        } catch (VMOutOfMemoryException e) {
            throw new ViewerException(stringTable[14], e);
        }
    }

    public com.sun.jdi.Value invokeMethod(ClassType clss, ObjectReference thiss, Method method,
            List<com.sun.jdi.Value> arguments, boolean hasBreakpoint)
            throws ViewerException {
        
        // Prepare to invoke a method.
        String reason = session.invocationBlocker(getThread());
        if (reason != null) {
            throw new WrongStateException(stringTable[50] + reason);
        }
        if (session.isInvoking()) {
            throw new WrongStateException(stringTable[21]);
        }
        
        ThreadReference thread = getThread();
        // The session state is saved before the call and restored in finally, whether the
        // invocation returns or throws. A null saved state skips restoring.
        Object savedState = session.saveState(stringTable[35], thread);
        
        try {
            
            // Call the specified static or instance method (or create a new instance).
            int options = ObjectReference.INVOKE_SINGLE_THREADED;
            // A non-null class means a constructor or static call, and thiss is ignored. Otherwise
            // the method is invoked on thiss.
            if (clss != null) {
                if (method.isConstructor()) {
                    return clss.newInstance(thread, method, arguments, options);
                } else {
                    return clss.invokeMethod(thread, method, arguments, options);
                }
            }
            if (hasBreakpoint) {
                // INVOKE_NONVIRTUAL runs exactly the given method rather than an override chosen
                // by dynamic dispatch.
                options |= ObjectReference.INVOKE_NONVIRTUAL;
            }
            return thiss.invokeMethod(thread, method, arguments, options);
            
        } catch (InvalidTypeException e) {
            // Argument type mismatches and thread-state errors get their own exception types, and
            // every other exception is wrapped generically.
            throw new BadArgumentException(stringTable[41] + ErrorMessages.messageOf(e));
        } catch (IncompatibleThreadStateException e) {
            throw new WrongStateException(stringTable[20] + ErrorMessages.messageOf(e));
        } catch (Exception e) {
            throw new ViewerException(stringTable[43] + e, e);
        } finally {
            
            // Restore the saved state.
            if (savedState != null) {
                session.restoreState(thread, savedState);
            }
        }
    }
    
    public DebugSession getSession() {
        return session;
    }
    
    public ThreadReference getThread() {
        // Follows currentFrame, so the thread used for evaluation and invocation is the one of the
        // frame chosen by adjustForScope.
        return currentFrame.getThread();
    }
    
    @Override
    public int getTargetMajorVersionNumber() {
        return session.targetMajorVersion();
    }
    
    @Override
    public String canInvokeOrEval() {
        // A null result means the session reports nothing blocking invocation or evaluation on
        // this thread.
        return session.invocationBlocker(getThread());
    }
    
    @Override
    public boolean isObjectName(String type) {
        // A name is an object type name unless it is one of the reserved names.
        return !reservedNames.contains(type);
    }

    @Override
    public boolean isArrayName(String type) {
        return type.endsWith(stringTable[24]);
    }

    @Override
    public String getArrayElementTypeName(String type) {
        // Returns null when the suffix is absent. Otherwise it drops the last two characters, so a
        // name of n characters yields its first n - 2.
        return !type.endsWith(stringTable[23]) ? null
                : type.substring(0, type.length() - 2);
    }
    
    /**
     * The frame given at construction, which restoreDefaultScope returns to.
     */
    private StackFrameInfo defaultFrame;
    /**
     * The frame that evaluation, locals and invocation use; adjustForScope and restoreDefaultScope
     * switch it.
     */
    private StackFrameInfo currentFrame;

    /**
     * Depth of the deepest frame wrapped so far, which is where the lazy stack walk resumes.
     */
    private int frameDepth;
    /**
     * Created on first use by adjustForScope and only appended to.
     */
    private List<StackFrameInfo> frames;
    /**
     * Maps scope and test to the matching frame, or to null after a failed search.
     */
    private Map<ScopeKey, StackFrameInfo> scopeFrames;

    private DebugSession session;
    
    private boolean dalvik;

    /**
     * Filled once by the static initializer from stringTable entries and only read afterwards.
     */
    private static Set<String> reservedNames;

    private static final String[] stringTable;
    static {
        // The table is packed in two parts, each a run of length-prefixed chunks.
        String[] table = new String[52];
        Arrays.fill(table, "");
        // count is the next table slot to fill, pos the index before the next chunk, and
        // chunkLength the length of that chunk.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk of each part has a fixed length and key, and later lengths are read from
        // the packed text.
        int chunkLength = 5;
        int pos = -1;
        int key = 89;
        boolean secondPart = false;
        while (packedLength > 0) {
            // pos points at the previous length character or at -1, so incrementing it reaches the
            // first character of the chunk.
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            table[count++] = decodeString(key, unmask(chunk));
            pos += chunkLength;
            // The character right after a chunk is the length of the next chunk, as a numeric char
            // value.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // After the first part runs out, the loop switches to the second part with its own
            // chunk length and key, and it stops after that part.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 17;
            pos = -1;
            key = 40;
        }
        // Slots the loop does not reach keep the value from Arrays.fill.
        stringTable = table;
        // Built after stringTable is assigned, because its entries are read from the table.
        reservedNames =  new HashSet<>(Arrays.asList(
            stringTable[51],
            stringTable[13],
            stringTable[32],
            stringTable[ 0],
            stringTable[44],
            stringTable[39],
            stringTable[30],
            stringTable[ 7]));
    }

    private static char[] unmask(String s) {
        // Only a chunk of exactly one character is XORed with 0x53, and longer chunks pass through
        // unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x53;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        // Works in place on the array. XOR with the same mask is its own inverse, so applying this
        // twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through seven values by position. For example, index 8 gives 8 % 7 =
            // 1, so mask 60, and with key 89 the character is XORed with 89 ^ 60 = 101.
            switch (i % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
