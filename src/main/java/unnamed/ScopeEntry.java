/*
 * Holds one scope entry: a class name, method name, JDI method signature and a frame index, any of
 * which may be absent. Entries are built from an XML element, a captured stack frame, a JDI
 * Method, or explicit values, and written back with toXML. includes treats this entry as a pattern
 * in which null fields and index -1 match anything. update applies class and method rename maps
 * and returns null when nothing changes. All XML element names, labels and message texts come from
 * the static strings table filled in the class initializer.
 */
package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class representing an entry in the scope list and data concerning it. Combination of class, method, signature, and number of stack frames to the top of
 * stack.
 */
public class ScopeEntry implements Scope {
  private String methodName;
  private String signature;
  private String className;
  /**
   * Count of frames above this one, taken from StackFrameInfo.getRemainingFrames; -1 acts as a
   * wildcard in includes and is shown as a placeholder text.
   */
  private int index;
  /**
   * Set only by the Method and explicit constructors, by comparing the class name with a table
   * string; entries read from XML keep false.
   */
  private boolean utility;

  /**
   * Reads the four fields from child elements of elt; utility is not restored, so it stays false.
   */
  public ScopeEntry(Element elt) throws XmlException {
    methodName = XmlHelper.getText(elt, strings[29]);
    signature = XmlHelper.getText(elt, strings[30]);
    className = XmlHelper.getText(elt, strings[0]);
    index = XmlHelper.getInteger(elt, strings[9]);
  }

  public ScopeEntry(StackFrameInfo ti) {
    this(ti.getMethod(), ti.getRemainingFrames());
  }

  /**
   * A null method leaves all three name fields null, so the entry later matches any class, method
   * and signature in includes.
   */
  public ScopeEntry(Method m, int i) {
    if (m != null) {
      signature = JdiUtil.getSignature(m);
      methodName = JdiUtil.getMethodName((TypeComponent) m);
      className = JdiUtil.getClassName((TypeComponent) m);
      utility = className.equals(strings[10]);
    }

    index = i;
  }

  /**
   * update uses this constructor to build a renamed copy, keeping the old index.
   */
  public ScopeEntry(String cn, String mn, String sig, int i) {
    methodName = mn;
    signature = sig;
    className = cn;
    utility = strings[32].equals(className);
    index = i;
  }

  public static List<String> getLabels() {
    return labels;
  }

  /**
   * utility is not compared, matching hashCode, which also ignores it.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ScopeEntry)) return false;
    ScopeEntry other = (ScopeEntry) obj;

    if (this.index != other.index) return false;

    if (this.methodName == null) {
      if (other.methodName != null) return false;
    } else if (!this.methodName.equals(other.methodName)) return false;

    if (this.signature == null) {
      if (other.signature != null) return false;
    } else if (!this.signature.equals(other.signature)) return false;

    if (this.className == null) {
      if (other.className != null) return false;
    } else if (!this.className.equals(other.className)) return false;

    return true;
  }

  @Override
  public String getID() {
    // Fields are joined with no separator, and a null field appears as the text "null".
    return index + "" + methodName + "" + signature + "" + className;
  }

  @Override
  public List<String> getTextDescription() {
    String cn = className == null ? strings[15] : className;
    String mn = methodName == null ? strings[19] : methodName;
    // Index is shown one-based, so 0 displays as "1"; any negative index shows a fixed placeholder
    // instead.
    String ix = index >= 0 ? String.valueOf(index + 1) : strings[5];
    List<String> result = new ArrayList<String>();
    result.add(cn);
    if (signature == null) result.add(mn + strings[4]);
    else result.add(DescriptorParser.describeMethod(signature, mn, null));

    result.add(ix);
    return result;
  }

  @Override
  public List<String> getTextDescriptionLabels() {
    return labels;
  }

  /**
   * A type is added only when the class is known, and a MethodData only when a signature is known;
   * the parser also receives typeAccumulator.
   */
  @Override
  public void getTypesAndMethods(Set<String> typeAccumulator, Set<MethodData> methodAccumulator) {
    String cn = className == null ? strings[14] : className;
    String mn = methodName == null ? strings[12] : methodName;
    if (className != null) typeAccumulator.add(cn);
    if (signature != null) {
      String descr = DescriptorParser.describeMethod(signature, methodName, typeAccumulator);
      methodAccumulator.add(new MethodData(cn, mn, descr));
    }
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields equals compares, so equal entries give equal hashes.
    return index * 76391 + (signature == null ? 0 : signature.hashCode() * 31) + (className == null ? 0 : className.hashCode())
      + (methodName == null ? 0 : methodName.hashCode() * 1771);
  }

  /**
   * This entry is the pattern and entry the candidate; the cast assumes every candidate is a
   * ScopeEntry. Example: a pattern with only method name run and index -1 includes every
   * non-utility entry whose method is run.
   */
  @Override
  public boolean includes(Scope entry, ScopeTest st) {
    if (entry.isUtility()) return false;
    if (st == ScopeTest.NONE) return true;
    ScopeEntry sentry = (ScopeEntry) entry;

    // The index is skipped for ScopeTest.METHOD and when the pattern index is -1.
    if ((st != ScopeTest.METHOD) && (index != -1) && (index != sentry.index)) return false;
    if ((methodName != null) && !methodName.equals(sentry.methodName)) return false;
    if ((signature != null) && !signature.equals(sentry.signature)) return false;
    return (className == null) || className.equals(sentry.className);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Table indices are written as sums: 33 - 9 is 24, 33 - 20 is 13, 33 - 30 is 3 and 33 - 17 is
    // 16.
    builder.append(strings[33 - 9]).append(className).append(strings[33 - 20]).append(methodName).append(strings[33 - 30]).append(signature).append(strings[33 - 17])
      .append(index);
    return builder.toString();
  }

  @Override
  public void toXML(Document doc, Element scopeE) {
    // Null text fields produce no element; the index is always written.
    XmlHelper.appendNonNullElement(doc, scopeE, strings[26], methodName);
    XmlHelper.appendNonNullElement(doc, scopeE, strings[8], signature);
    XmlHelper.appendNonNullElement(doc, scopeE, strings[11], className);
    XmlHelper.appendIntElement(doc, scopeE, strings[1], index);
  }

  @Override
  public Scope update(Map<String, String> classUpdates, Map<MethodData, String> methodUpdates) throws UpdateException {
    // A class missing from classUpdates keeps its old name.
    String newClassName = classUpdates.get(className);
    if (newClassName == null) newClassName = className;
    else {
      // A non-null result names the first character that is invalid in a plain identifier;
      // checking again with dots allowed picks which of two messages to throw.
      String alphaNumericProblemChar = DescriptorParser.firstIdentifier(newClassName, false);
      if (alphaNumericProblemChar != null) {
        String dottedProblemChar = DescriptorParser.firstIdentifier(newClassName, true);
        if (dottedProblemChar == null) throw new UpdateException(strings[31] + className + strings[28] + newClassName + strings[21]);
        
        else throw new UpdateException(strings[25] + className + strings[20] + newClassName
          + strings[23] + alphaNumericProblemChar);
      }
      if (DescriptorParser.keywordName(newClassName) != null)
        throw new UpdateException(strings[25] + className + strings[20] + newClassName + strings[22]);
    }
    String cn = className == null ? strings[11 + 3] : className;
    String mn = methodName == null ? strings[12] : methodName;
    MethodData md = null;
    if (signature != null) {
      String descr = DescriptorParser.describeMethod(signature, methodName, null);
      // The key uses methodName, not the mn fallback, so it has to match how MethodData keys in
      // methodUpdates were built.
      md = new MethodData(cn, methodName, descr);
    }
    // Without a signature only the class can change; null tells the caller the entry is unchanged.
    if (md == null) return Objects.equals(newClassName, className) ? null : new ScopeEntry(newClassName, methodName, signature, index);
 
    String updatedMethodDescription = methodUpdates.get(md);
    String newSig, newMethodName;
    if (updatedMethodDescription == null) {
      newSig = signature;
      newMethodName = mn;
    } else {
      String[] nameAndSig;
      try {
        nameAndSig = DescriptorParser.parseMethodSignature(updatedMethodDescription);
      } catch (ScopeException e) {
        throw new UpdateException(strings[27] + md.getDescription() + strings[7] + md.getDeclaringType() + strings[6] + updatedMethodDescription
          + strings[17] + ErrorMessages.messageOf(e));
      }
      // parseMethodSignature yields the signature at index 0 and the method name at index 1.
      newSig = nameAndSig[0];
      newMethodName = nameAndSig[2 - 1];
    }
    // signature is non-null here because md was built from it.
    if (newClassName.equals(className) && signature.equals(newSig) && mn.equals(newMethodName)) return null;
    return new ScopeEntry(newClassName, newMethodName, newSig, index);
  }

  @Override
  public boolean isUtility() {
    return utility;
  }

  /**
   * Three labels, one per value returned by getTextDescription.
   */
  private static List<String> labels;
  private static final String[] strings;

  static {
    // Strings are stored as length-prefixed chunks in two packed segments.
    String[] decoded = new String[33];
    Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\r';
    int pos = -1;
    outer:
    while (packedLength > 0) {
      // The outer loop decodes the first segment with key 90; each chunk is followed by a
      // character holding the next chunk's length.
      int key = 90;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String value = decrypt(key, toXorChars(chunk));
        switch (phase) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            // At the end of the first segment the state is reset for the second segment, whose
            // chunks the inner loop decodes with key 78.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0014';
            pos = -1;
            break;
        }
        key = 78;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
    strings = decoded;
    // Built only after strings is filled, and wrapped so callers cannot change it.
    labels = Collections.unmodifiableList(Arrays.asList(strings[18], strings[2], strings[1]));
  }

  private static char[] toXorChars(String s) {
    char[] c = s.toCharArray();
    // Single-character chunks get one more XOR with 5 before decrypt.
    if (c.length == 1) { c[0] ^= 5; }
    return c;
  }

  private static String decrypt(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      // Each character is XORed with the key and a value from a seven-step cycle; results are
      // interned.
      chars[i] ^= key ^ (i % 7 == 0 ? 35 : i % 7 == 1 ? 55 : i % 7 == 2 ? 38 : i % 7 == 3 ? 1 : i % 7 == 4 ? 27 : i % 7 == 5 ? 115 : 5);
    } return new String(chars).intern();
  }

}
