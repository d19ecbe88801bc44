/*
 * Writes a JDI value into one field of the object held by an ObjectValue, for an evaluation
 * context. setValue2 first rejects a missing reference, then calls setValue on it; if the field's
 * type is not loaded yet, it loads that type through the context and tries once more. JDI failures
 * become EvaluationError2 messages taken from a three-slot table, which the class initializer
 * fills by passing length-prefixed segments through xorChars and decodeString.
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

class FieldValueSetter extends AbstractValueSetter {
  
  private ObjectValue objectRef;
  private Field field;
  /**
   * Supplies the null-reference message and the type loading used when the first set attempt
   * fails.
   */
  final EvaluationContext context;

  /**
   * Encrypted strings.
   */
  private static final String[] strings;
  static {
    String[] decoded = new String[3];
    // Slots default to empty strings, so any slot left unfilled gives an empty message rather than
    // null.
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String xorStr = "";
    int xorLen = xorStr.length();
    int length = 16;
    int codedIndex = 0;
    // Each segment is preceded by a char holding its length.
    while (xorLen > 0) {
      decoded[count++] = decodeString(89,
        xorChars(xorStr.substring(codedIndex, codedIndex + length)));
      codedIndex += length;
      if (codedIndex >= xorLen)
        break;
      // Reads the next segment's length from the char after the previous segment and moves past
      // it.
      length = xorStr.charAt(codedIndex++);
    }
    strings = decoded;
  }

  FieldValueSetter(EvaluationContext context, ObjectValue objectRef, Field field) {
    this.context = context;
    this.objectRef = objectRef;
    this.field = field;
  }

  @Override
  public void setValue2(Value value) throws EvaluateException, EvaluationError2 {
    // A null reference is reported as an EvaluateException before any call reaches the target VM.
    if (ObjectValue.getReference(objectRef) == null) {
      throw new EvaluateException(context, context.nullReference());
    }

    try {
      try {
        ObjectValue.getReference(objectRef).setValue(field, value);
      } catch (ClassNotLoadedException e) {
        // Load the field's type in the target VM, then try again.
        EvaluationContext.loadType(context, JdiUtil.fieldTypeName(field));
        // A second ClassNotLoadedException here is not retried; it falls to the outer catch.
        ObjectValue.getReference(objectRef).setValue(field, value);
      }
    } catch (ObjectCollectedException oce) {
      throw new EvaluationError2(FieldValueSetter.strings[1]);
    } catch (VMDisconnectedException e) {
      throw new EvaluationError2(FieldValueSetter.strings[0]);
    } catch (VMOutOfMemoryException vme) {
      throw new EvaluationError2(FieldValueSetter.strings[2]);
    } catch (IllegalArgumentException archExc) {
      throw new InternalError("");
    } catch (InvalidTypeException invalidTypeExc) {
      throw new InternalError("");
    } catch (ClassNotLoadedException classNotLoadedExc) {
      throw new InternalError("");
    } catch (VMCannotBeModifiedException vmNoModExc) {
      throw new InternalError("");
    }
  }

  private static char[] xorChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 4;
    return arr;
  }

  /**
   * Changes chars in place: each is XORed with key XOR a value chosen by its index modulo 7, so
   * the pattern repeats every seven chars; the result is interned.
   */
  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int xor;
      switch (i % 7) {
        case 0:
          xor = 96;
          break;
        case 1:
          xor = 40;
          break;
        case 2:
          xor = 54;
          break;
        case 3:
          xor = 76;
          break;
        case 4:
          xor = 70;
          break;
        case 5:
          xor = 53;
          break;
        default:
          xor = 4;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ xor));
    }
    return new String(chars).intern();
  }
  
}
