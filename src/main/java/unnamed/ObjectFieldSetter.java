/*
 * Writes a value into an instance field of an object in the debugged VM through JDI, using the
 * reference held by a ValueHolder. If the field's type is not yet loaded, the manager loads it by
 * name and the write is retried once. Failures caused by the target VM (collected object,
 * disconnect, out of memory) become EvalExceptions with messages from a table decoded when the
 * class loads. Any other JDI failure becomes an InternalError.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class ObjectFieldSetter extends ValueSetter {
    final EvaluationManager manager;
    private ValueHolder holder;
    private Field field;

    ObjectFieldSetter(EvaluationManager manager, ValueHolder holder, Field field) {
        this.manager = manager;
        this.holder = holder;
        this.field = field;
    }

    @Override
    public void setValue3(Value v) throws EvalException {
        try {
            // A null reference means the holder has no object, so the manager's null-reference
            // message is reported before any JDI call is made.
            if (ValueHolder.referenceOf(holder) == null) {
                throw new EvalException(manager, manager.nullReferenceMessage());
            }
            try {
                ValueHolder.referenceOf(holder).setValue(field, v);
            } catch (ClassNotLoadedException ex) {
                manager.loadType(JdiUtil.fieldTypeName(field));
                ValueHolder.referenceOf(holder).setValue(field, v);
            }
        } catch (ObjectCollectedException e) {
            throw new EvalException(manager, messages[2]);
        } catch (VMDisconnectedException e) {
            throw new EvalException(manager, messages[0]);
        } catch (VMOutOfMemoryException e) {
            throw new EvalException(manager, messages[1]);
        } catch (IllegalArgumentException | InvalidTypeException | ClassNotLoadedException | VMCannotBeModifiedException e) {
            throw new InternalError("");
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    /**
     * Each char is XORed with seed ^ mask, where mask cycles through seven values by index % 7,
     * and the result is interned.
     */
    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] messages;

    // message table, decoded at class load
    static {
        String[] values = new String[3];
        java.util.Arrays.fill(values, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        // Each pass decodes one chunk with seed 25. The char right after a chunk gives the next
        // chunk's length, and the pos++ at the top of the loop skips over it.
        while (packedLength > 0) {
            pos++;
            String value = decode(25, toChars(packed.substring(pos, pos + chunkLength)));
            values[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = values;
    }
}
