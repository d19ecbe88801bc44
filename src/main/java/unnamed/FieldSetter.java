/*
 * Writes a new value into a field through the target VM's ClassType API and turns JDI failures
 * into evaluator errors. A first ClassNotLoadedException loads the field's type and retries once.
 * A second one becomes an InternalError, as do argument, type and read-only VM failures. A
 * collected object, a disconnected VM or VM memory exhaustion become EvaluationError2 with text
 * from the static message table.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class FieldSetter extends AbstractValueSetter {
  final EvaluationContext context;
  private ReferenceType referenceType;
  private Field field;

  /**
   * refType must be a ClassType, because setValue2 casts it and the cast throws ClassCastException
   * otherwise.
   */
  FieldSetter(EvaluationContext context, ReferenceType refType, Field field) {
    super(null);
    this.context = context;
    this.referenceType = refType;
    this.field = field;
  }

  @Override
  public void setValue2(Value newValue) throws EvaluateException, EvaluationError2 {
    try {
      try {
        ((ClassType)referenceType).setValue(field, newValue);
      }
      catch (ClassNotLoadedException e) {
        // load the field's type and try once more
        EvaluationContext.loadType(context, JdiUtil.fieldTypeName(field));
        ((ClassType)referenceType).setValue(field, newValue);
      }
    }
    catch (ObjectCollectedException ex) {
      throw new EvaluationError2(messages[2]);
    }
    catch (VMDisconnectedException ex) {
      throw new EvaluationError2(messages[0]);
    }
    catch (VMOutOfMemoryException ex) {
      throw new EvaluationError2(messages[1]);
    }
    catch (IllegalArgumentException e) {
      throw new InternalError("");
    }
    catch (InvalidTypeException e) {
      throw new InternalError("");
    }
    catch (ClassNotLoadedException e) {
      // Reached only when the retry after loading the type still fails, because the inner handler
      // catches the first failure.
      throw new InternalError("");
    }
    catch (VMCannotBeModifiedException e) {
      throw new InternalError("");
    }
  }

  /**
   * Holds three messages, indexed 0 to 2 by the catch blocks above, and filled once in the static
   * initializer.
   */
  private static final String[] messages;
  // decodes the message table
  static {
    String[] d = new String[3];
    java.util.Arrays.fill(d, "");
    int i = 0;
    String s = "";
    int length = "".length();
    // Length of the first chunk. After each chunk, the next char gives the next chunk's length,
    // and e++ steps over it before the next substring.
    char chunkLength = '\u0010';
    int e = -1;
    while (length > 0) {
      e++;
      d[i++] = decrypt(62, prepareKey(s.substring(e, e + chunkLength)));
      // Decoding stops once the read position reaches the end of s, so s must end exactly after a
      // chunk.
      if ((e += chunkLength) >= length) {
        break;
      }
      chunkLength = s.charAt(e);
    }
    messages = d;
  }
  private static char[] prepareKey(String key) {
    // A one-character chunk gets an extra XOR with 0x53 before the main pass.
    char[] arr = key.toCharArray();
    if (arr.length == 1) {
      arr[0] = (char)(arr[0] ^ 0x53);
    }
    return arr;
  }

  private static String decrypt(int key, char[] chars) {
    // Each char is XORed with key ^ mask, where the mask cycles through seven values by n % 7
    // (e.g. n = 9 uses the case 2 mask). Running the same pass again restores the input.
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
        case 0:
          mask = 108;
          break;
        case 1:
          mask = 60;
          break;
        case 2:
          mask = 78;
          break;
        case 3:
          mask = 11;
          break;
        case 4:
          mask = 31;
          break;
        case 5:
          mask = 99;
          break;
        default:
          mask = 83;
          break;
      }
      chars[n] = (char)(chars[n] ^ (key ^ mask));
    }
    // intern returns the JVM's canonical String instance for the decoded text.
    return new String(chars).intern();
  }

}
