/*
 * Assigns a value to a local variable in the current thread's stack frame via JDI, turning JDI
 * failures into evaluator errors. The frame is taken once from the thread context and reused for
 * the single retry after a ClassNotLoadedException loads the variable's type. A collected object,
 * a disconnected VM or VM memory exhaustion become EvaluationError2. Bad arguments, type
 * mismatches, a second class-load failure, an invalid frame and a read-only VM become
 * InternalError. Messages come from an eight-entry table filled at class load.
 */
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

class LocalVariableSetter extends AbstractValueSetter {
  final EvaluationContext context;
  private LocalVariable variable;

  LocalVariableSetter(EvaluationContext context, LocalVariable variable) {
    super(null);
    this.context = context;
    this.variable = variable;
  }

  @Override
  public void setValue2(Value newValue) throws EvaluateException, EvaluationError2 {
    // The frame is fetched before the try, so an exception from getStackFrame is not translated by
    // the handlers below.
    StackFrame frame = context.threadContext.getStackFrame();
    try {
      try {
        frame.setValue(variable, newValue);
      }
      catch (ClassNotLoadedException e) {
        // load the variable's type and try once more
        EvaluationContext.loadType(context, JdiUtil.localTypeName(variable));
        frame.setValue(variable, newValue);
      }
    }
    catch (ObjectCollectedException ex) {
      throw new EvaluationError2(messages[0]);
    }
    catch (VMDisconnectedException ex) {
      throw new EvaluationError2(messages[5]);
    }
    catch (VMOutOfMemoryException ex) {
      throw new EvaluationError2(messages[6]);
    }
    catch (IllegalArgumentException e) {
      throw new InternalError(messages[3]);
    }
    catch (InvalidTypeException e) {
      throw new InternalError(messages[4]);
    }
    catch (ClassNotLoadedException e) {
      throw new InternalError(messages[1]);
    }
    catch (InvalidStackFrameException e) {
      throw new InternalError(messages[2]);
    }
    catch (VMCannotBeModifiedException e) {
      throw new InternalError(messages[7]);
    }
  }

  /**
   * Eight messages; the catch blocks use every index from 0 to 7.
   */
  private static final String[] messages;
  // decodes the message table, stored as two encoded runs with different keys
  static {
    String[] d = new String[8];
    java.util.Arrays.fill(d, "");
    int i = 0;
    String s = "";
    int length = "".length();
    char chunkLength = '"';
    int e = -1;
    outer:
    while (length > 0) {
      // The first run uses key 97. continue outer restarts here, so every chunk of the first run
      // is decoded with this key.
      int key = 97;
      e++;
      String chunk = s.substring(e, e + chunkLength);
      // phase -1 marks the first run and 0 the second. It decides whether reaching the end of s
      // switches to the second run or ends decoding.
      int phase = -1;
      while (true) {
        String decoded = decrypt(key, prepareKey(chunk));
        if (phase == 0) {
          d[i++] = decoded;
          if ((e += chunkLength) < length) {
            chunkLength = s.charAt(e);
          }
          else {
            break outer;
          }
        }
        else {
          d[i++] = decoded;
          // More data remains in the first run, so read the next chunk length and restart the
          // outer loop for the next chunk.
          if ((e += chunkLength) < length) {
            chunkLength = s.charAt(e);
            continue outer;
          }
          // End of the first run: switch s to the second run, whose first chunk is 17 chars long.
          // e is reset to -1 so the e++ below starts at 0.
          s = "";
          length = "".length();
          chunkLength = '\u0011';
          e = -1;
        }
        // From here on the key is 86. Second-run entries follow the first run's in d, so the two
        // runs together must supply at most eight chunks.
        key = 86;
        e++;
        chunk = s.substring(e, e + chunkLength);
        phase = 0;
      }
    }
    messages = d;
  }
  private static char[] prepareKey(String key) {
    char[] arr = key.toCharArray();
    // A one-character chunk gets an extra XOR with 0x5a.
    if (arr.length == 1) {
      arr[0] = (char)(arr[0] ^ 0x5a);
    }
    return arr;
  }

  private static String decrypt(int key, char[] chars) {
    // Each char is XORed with key ^ mask[n % 7], using this class's own seven masks; the pass is
    // its own inverse.
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
        case 0:
          mask = 67;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 49;
          break;
        case 3:
          mask = 80;
          break;
        case 4:
          mask = 101;
          break;
        case 5:
          mask = 58;
          break;
        default:
          mask = 90;
          break;
      }
      chars[n] = (char)(chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
