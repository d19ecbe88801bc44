package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class LocalVariableSetter2 extends ValueSetter {
    final EvaluationManager manager;
    private LocalVariable local;
    /**
     * Creates a new instance of LocalVariableSetter2
     */
    LocalVariableSetter2(EvaluationManager manager, LocalVariable local) {
        this.manager   = manager;
        this.local = local;
    }

    @Override
    public void setValue3(Value v) throws EvalException {
        StackFrame frame = manager.context.threadContext.getStackFrame();
        try {
            try {
                frame.setValue(local, v);
            } catch (ClassNotLoadedException ex) {
                manager.loadType(JdiUtil.localTypeName(local));
                frame.setValue(local, v);
            }
        } catch (ObjectCollectedException e) {
            throw new EvalException(manager, messages[2]);
        } catch (VMDisconnectedException e) {
            throw new EvalException(manager, messages[3]);
        } catch (VMOutOfMemoryException e) {
            throw new EvalException(manager, messages[0]);
        } catch (IllegalArgumentException e) {
            throw new InternalError(messages[4]);
        } catch (InvalidTypeException e) {
            throw new InternalError(messages[5]);
        } catch (ClassNotLoadedException e) {
            throw new InternalError(messages[7]);
        } catch (InvalidStackFrameException e) {
            throw new InternalError(messages[1]);
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError(messages[6]);
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 9;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] messages;

    // message table, decoded at class load
    static {
        String[] values = new String[8];
        java.util.Arrays.fill(values, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0011';
        int pos = -1;
        outer: while (packedLength > 0) {
            int seed = 48;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(seed, toChars(chunk));
                switch (stage) {
                    case 0:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                seed = 37;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        messages = values;
    }
}
