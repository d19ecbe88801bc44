/*
 * Presents an array-like object in the viewer by evaluating the expressions held in arrayStructure
 * through the DebugContext. sizeExpression gives the element count and elementExpression fetches
 * each element, while the optional elementUsedExpression and elementTextExpression filter and
 * label elements. Each evaluation binds the object or array value, and where needed the index,
 * under names taken from the static strings table. When an evaluation throws a ViewerException,
 * the method records the message with setError and returns a fallback so the view keeps rendering.
 * getIndexes applies any pending indexExpressions once, and settings are cached per class name
 * across instances.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

/**
 * @brief A generic array view implementation that uses expressions
 */
class ExpressionArrayView extends SimplePresentationArrayView  {
  /** Per class settings */
  private static Map<String, PresentationView.Settings> settingsCache =
      new HashMap<String, PresentationView.Settings>();

  /** Array structure describing the array expressions */
  public GenericLinkedView.ArrayStructureType arrayStructure;
  
  /** Name of the class that this view applies to */
  private String className;
  
  /** Display fields */
  private List<String> displayFields;

  /**
   * Constructor
   * 
   * @param data the view create data object
   * @param arrayStructure the array structure
   * @param className the name of the class being viewed
   * @param displayFields display fields
   */
  ExpressionArrayView(ViewerCreateData data,
                      GenericLinkedView.ArrayStructureType arrayStructure,
                      String className,
                      List<String> displayFields) {
    super(data, false);
    this.arrayStructure = arrayStructure;
    this.className = className;
    this.displayFields = displayFields;
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericArrayView#elementUsed(Value, Value, int, DebugContext)
   */
  @Override
  public boolean elementUsed(Value objectValue, Value arrayElement, int index, DebugContext context)
      throws ViewerException {
    // When isEmptyExpression reports no expression, every element counts as used and nothing is
    // evaluated.
    if (GenericLinkedView.isEmptyExpression(arrayStructure.elementUsedExpression)) {
      return true;
    } else {
      NameToValue[] params = new NameToValue[2];
      // The expression sees the containing object and the index, which is passed as a primitive
      // value built from its decimal text; index 3 becomes the string "3".
      params[0] = new NameToValue(strings[1], objectValue);
      params[1] = new NameToValue(strings[2],
          context.createPrimitiveValue(strings[10], String.valueOf(index)));
      
      try {
        return context.evaluate(arrayStructure.elementUsedExpression, null, params)
                      .getValue().toBoolean(context);
      } catch (ViewerException ve) {
        // A failed evaluation is recorded and the element is still treated as used, so one failure
        // does not filter it out.
        setError(strings[3] + ErrorMessages.messageOf(ve));
        return true;
      }
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericArrayView#getDisplayFields()
   */
  @Override
  public List<String> getDisplayFields() {
    return displayFields;
  }
  
  /**
   * @see solsavo.viewer.presentation.SimplePresentationArrayView#getElementText(Value, Value, int, DebugContext)
   */
  @Override
  public String getElementText(Value objectValue, Value arrayValue, int index,
      DebugContext context) throws ViewerException {
    // Without a text expression the superclass supplies the element text.
    if (GenericLinkedView.isEmptyExpression(arrayStructure.elementTextExpression)) {
      return super.getElementText(objectValue, arrayValue, index, context);
    }
    
    // Three bindings here, unlike the two in elementUsed and getValue: the object, the index and
    // the element value, each named from different table entries than those methods use.
    NameToValue[] params = new NameToValue[3];
    params[0] = new NameToValue(strings[9], objectValue);
    params[1] = new NameToValue(strings[7],
        context.createPrimitiveValue(strings[8], String.valueOf(index)));
    params[2] = new NameToValue(strings[4], arrayValue);

    try {
      return context.evaluate(arrayStructure.elementTextExpression, null, params)
                    .getValue().toString(context);
    } catch (ViewerException ve) {
      // On failure the error is recorded and the superclass text is returned, so the element still
      // gets a label.
      setError(strings[0] + ErrorMessages.messageOf(ve));
      return super.getElementText(objectValue, arrayValue, index, context);
    }
  }

  /**
   * @see solsavo.viewer.View#getIndexes(solsavo.viewer.jgrdi.Value, java.lang.String,
   *                                    java.util.List, solsavo.viewer.ViewerUpdateData,
   *                                    solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public List<IndexItem> getIndexes(Value objectValue, String currentIndexes,
                                    List<IndexItem> currentIndexItems,
                                    ViewerUpdateData uData, DebugContext context)
                                    throws ViewerException {
    
    // Check to see if new indexes are needed
    if (arrayStructure.indexExpressions.length() > 0) {
      // Pending index expressions replace the current ones only when they differ, and the change
      // is pushed to uData.
      if (!arrayStructure.indexExpressions.equals(currentIndexes)) {
        currentIndexes = arrayStructure.indexExpressions;
        uData.changeIndexes(currentIndexes);
      }
      // Clearing the field makes the pending expressions apply once; later calls use whatever
      // currentIndexes the caller passes in.
      arrayStructure.indexExpressions = "";
    }

    // With no indexes from either source there is nothing to evaluate, and null means no index
    // items.
    if (currentIndexes == null) {
      return null;
    }
    
    // Evaluate index expressions
    List<IndexItem> indexItems = IndexItem.evalIndexExpressions(currentIndexes, 
                                                               currentIndexItems, context);
    // An empty evaluation result is also reported as null, so callers see a single "no indexes"
    // value.
    if (indexItems.size() == 0) { return null; }        

    return indexItems;
  }
  
  /**
   * @see solsavo.viewer.View#getInfo(solsavo.viewer.ViewerInfo)
   */
  @Override
  public void getInfo(ViewerInfo vi) {
    //-- Nothing to add here
  }

  /**
   * @see solsavo.viewer.presentation.View#getPerClassSettings()
   */
  @Override
  public PresentationView.Settings getPerClassSettings() {
    // The static map is keyed by className, so all views of this type for the same class share one
    // Settings object, created by createGlobalSettings on first request.
    PresentationView.Settings settings = settingsCache.get(className);
    if (settings == null) {
      settings = createGlobalSettings();
      settingsCache.put(className, settings);
    }
    return settings;
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericArrayView#getSize(Value, DebugContext)
   */
  @Override
  public int getSize(Value arrayValue, DebugContext context) throws ViewerException {
    // The size expression binds only the array value, under the same table name that elementUsed
    // and getValue use for the object.
    NameToValue[] params = new NameToValue[1];
    params[0] = new NameToValue(strings[1], arrayValue);
    try {
      return context.evaluate(arrayStructure.sizeExpression, null, params)
                    .getValue().toInt(context);
    } catch (ViewerException ve) {
      // A failed size evaluation yields 0, so the array shows no elements once the error is
      // recorded.
      setError(strings[6] + ErrorMessages.messageOf(ve));
      return 0;
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericArrayView#getValue(Value, int, DebugContext)
   */
  @Override
  public Value getValue(Value objectValue, int index, DebugContext context)
      throws ViewerException {
    // Bindings match elementUsed: the object, plus the index as a primitive value.
    NameToValue[] params = new NameToValue[2];
    params[0] = new NameToValue(strings[1], objectValue);
    params[1] = new NameToValue(strings[2],
        context.createPrimitiveValue(strings[10], String.valueOf(index)));
    
    try {
      return context.evaluate(arrayStructure.elementExpression, null, params).getValue();
    } catch (ViewerException ve) {
      // On failure a null value from the context is returned rather than Java null, so callers
      // still receive a Value.
      setError(strings[5] + ErrorMessages.messageOf(ve));
      return context.createNullValue();
    }
  }

  //-- Decodes the string table --//

  static {
    // Fills an 11-entry table, prefilled with empty strings, by reading chunks whose lengths come
    // from the encoded text and passing each through decode; entries the loop does not reach stay
    // empty.
    String[] decodedStrings = new String[11];
    java.util.Arrays.fill(decodedStrings, "");
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = ']';
    int pos = -1;

    outer:
    while (length > 0) {
      int key = 48;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String decoded = decode(key, toKeyChars(chunk));
        switch (stage) {
        case 0:
          decodedStrings[count++] = decoded;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            break;
          }
          break outer;
        default:
          decodedStrings[count++] = decoded;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunkLength = '\b';
          pos = -1;
          break;
        }
        key = 52;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    strings = decodedStrings;
  }

  /**
   * Used by the methods above as binding names and error-message prefixes; each index must match
   * the position the static block fills.
   */
  private static final String[] strings;

  /**
   * Returns the characters of an encoded chunk, adjusting a single character chunk.
   */
  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    // A one-character chunk gets an extra XOR on its only character before decode applies the key.
    if (chars.length == 1) {
      chars[0] ^= 0x67;
    }
    return chars;
  }

  /**
   * XOR-decodes the characters with the given key and a repeating mask.
   */
  private static String decode(int key, char[] chars) {
    // Each character is XORed with the key combined with a mask that repeats every seven
    // positions; interning lets equal results share one String instance.
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 68;
        break;
      case 1:
        mask = 24;
        break;
      case 2:
        mask = 42;
        break;
      case 3:
        mask = 122;
        break;
      case 4:
        mask = 84;
        break;
      case 5:
        mask = 113;
        break;
      default:
        mask = 103;
        break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
