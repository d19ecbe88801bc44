package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

/**
 * @brief A generic linked list view implementation that uses expressions
 */
class ExpressionLinkedView  extends SimpleLinkedListView  {
  /** Per class settings */
  private static Map<String, PresentationView.Settings> settingsCache =
      new HashMap<String, PresentationView.Settings>();
  
  /** List structure describing the link list expressions */
  public GenericLinkedView.ListStructureType listStructure;
  
  /** Name of the class that this view applies to */
  private String className;

  /** Name of the node type */
  private String nodeType;
  
  /** Display fields */
  private List<String> displayFields;

  /**
   * Constructor
   * 
   * @param data the view create data object
   * @param listStructure the list structure
   * @param className the name of the class being viewed
   * @param nodeType the name of the node type
   * @param displayFields display fields
   */
  ExpressionLinkedView(ViewerCreateData data, 
                       GenericLinkedView.ListStructureType listStructure,
                       String className,
                       String nodeType,
                       List<String> displayFields) {
    // Link flags built from the list structure's link options
    super(data, (listStructure.backwardLinkExpression != null
                 && !listStructure.backwardLinkExpression.equals("") ? 1 : 0)
                | (listStructure.firstNodeLinksToLast ? 8 : 0)
                | (listStructure.lastNodeLinksToFirst ? 4 : 0), 
                listStructure.labels, 
                listStructure.valueExpression.length);
    this.listStructure = listStructure;
    this.className = className;
    this.nodeType = nodeType;
    this.displayFields = displayFields;
  }
  
  /**
   * @see solsavo.viewer.presentation.SimpleLinkedListView#getDisplayFields()
   */
  @Override
  public List<String> getDisplayFields() {
    return displayFields;
  }

  /**
   * @see solsavo.viewer.View#getInfo(solsavo.viewer.ViewerInfo)
   */
  @Override
  public void getInfo(ViewerInfo vi) {
    //-- Nothing to add here
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getFirst(solsavo.viewer.jgrdi.Value,
   *                                                            solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public Value getFirst(Value objectValue, DebugContext context)
                                           throws ViewerException {
    
    if (GenericLinkedView.isEmptyExpression(listStructure.wrapperExpression)) {
      return objectValue;
    } else {
      NameToValue[] wrapperParams = new NameToValue[1];
      wrapperParams[0] = new NameToValue(strings[3], objectValue);
      try {
        return context.evaluate(listStructure.wrapperExpression, null, wrapperParams).getValue();
      } catch (ViewerException ve) {
        setError(strings[8] + ErrorMessages.messageOf(ve));
        return context.createNullValue();
      }
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getFirstNodeField()
   */
  @Override
  public String getFirstNodeField() {
    return(listStructure.getWrapperField());
  }

  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getLast(solsavo.viewer.jgrdi.Value,
   *                                                           solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public Value getLast(Value objectValue, DebugContext context)
                        throws ViewerException {
    try {
      Field field = objectValue.getType(context).getField(listStructure.tailField);
      if (field == null) {
        return context.createNullValue();
      }
      return objectValue.getFieldValue(context, field);
    } catch (ViewerException ve) {
      setError(strings[5] + ErrorMessages.messageOf(ve));
      return context.createNullValue();
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getLastLabel()
   */
  @Override
  public String getLastLabel() {
    return (listStructure.tailField.equals("")) ? null : listStructure.tailField;
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getNext(solsavo.viewer.jgrdi.Value,
   *                                                           solsavo.viewer.jgrdi.Value,
   *                                                           solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public Value getNext(Value current, Value reference, DebugContext context)
                       throws ViewerException {
                             
    NameToValue[] params = new NameToValue[2];
    params[0] = new NameToValue(strings[3], current);
    params[1] = new NameToValue(strings[7], reference);

    try {
      return context.evaluate(listStructure.forwardLinkExpression, null, params).getValue();
    } catch (ViewerException ve) {
      setError(strings[4] + ErrorMessages.messageOf(ve));
      return context.createNullValue();
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getNodeType()
   */
  @Override
  public String getNodeType() throws ViewerException {
    return nodeType;
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getNodeValue(solsavo.viewer.jgrdi.Value,
   *                                                               solsavo.viewer.jgrdi.Value,
   *                                                               int,
   *                                                               solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public Value getNodeValue(Value objectValue, Value node, int index, DebugContext context)
            throws ViewerException {
    
    if (GenericLinkedView.isEmptyExpression(listStructure.valueExpression[index])) {
      return context.createPrimitiveValue(strings[0], "");
      
    } else {
      NameToValue[] params = new NameToValue[2];
      params[0] = new NameToValue(strings[2], objectValue);
      params[1] = new NameToValue(strings[11], node);
    
      try {
        return context.evaluate(listStructure.valueExpression[index], null, params).getValue();
      } catch (ViewerException ve) {
        setError(strings[12] + ErrorMessages.messageOf(ve));
        return context.createPrimitiveValue(strings[9], "");
      }
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getNodeValueText(solsavo.viewer.jgrdi.Value,
   *                                                                    solsavo.viewer.jgrdi.Value,
   *                                                                    solsavo.viewer.jgrdi.Value,
   *                                                                    int,
   *                                                                    solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public String getNodeValueText(Value objectValue,
                                 Value current,
                                 Value node,
                                 int index,
                                 DebugContext context)
                                 throws ViewerException {
    
    if ((listStructure.textExpression.length <= index) ||
        GenericLinkedView.isEmptyExpression(listStructure.textExpression[index])) {
      return super.getNodeValueText(objectValue, current, node, index, context);
      
    } else {
      NameToValue[] params = new NameToValue[3];
      params[0] = new NameToValue(strings[3], objectValue);
      params[1] = new NameToValue(strings[7], current);
      params[2] = new NameToValue(strings[1], node);
      
      try {
        return context.evaluate(listStructure.textExpression[index], null, params)
                      .getValue().toString(context);
      } catch (ViewerException ve) {
        setError(strings[10] + ErrorMessages.messageOf(ve));
        return super.getNodeValueText(objectValue, current, node, index, context);
      }
    }
  }
  
  /**
   * @see solsavo.viewer.presentation.View#getPerClassSettings()
   */
  @Override
  public PresentationView.Settings getPerClassSettings() {
    PresentationView.Settings settings = settingsCache.get(className);
    if (settings == null) {
      settings = createGlobalSettings();
      settingsCache.put(className, settings);
    }
    return settings;
  }
  
  /**
   * @see solsavo.viewer.presentation.GenericLinkedView#getPrevious(solsavo.viewer.jgrdi.Value,
   *                                                               solsavo.viewer.jgrdi.Value,
   *                                                               solsavo.viewer.jgrdi.DebugContext)
   */
  @Override
  public Value getPrevious(Value first, Value current, DebugContext context)
                    throws ViewerException {
    
    if (GenericLinkedView.isEmptyExpression(listStructure.backwardLinkExpression)) {
      return null;
    }
    
    NameToValue[] params = new NameToValue[2];
    params[0] = new NameToValue(strings[3], first);
    params[1] = new NameToValue(strings[7], current);
    
    try {
      return context.evaluate(listStructure.backwardLinkExpression, null, params).getValue();
    } catch (ViewerException ve) {
      setError(strings[6] + ErrorMessages.messageOf(ve));
      return context.createNullValue();
    }
  }

  //-- Decodes the string table --//

  static {
    String[] decodedStrings = new String[13];
    java.util.Arrays.fill(decodedStrings, "");
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u0006';
    int pos = -1;

    outer:
    while (length > 0) {
      int key = 29;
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
          chunkLength = '\u0006';
          pos = -1;
          break;
        }
        key = 104;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    strings = decodedStrings;
  }

  private static final String[] strings;

  /**
   * Returns the characters of an encoded chunk, adjusting a single character chunk.
   */
  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 4;
    }
    return chars;
  }

  /**
   * XOR-decodes the characters with the given key and a repeating mask.
   */
  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 37;
        break;
      case 1:
        mask = 16;
        break;
      case 2:
        mask = 95;
        break;
      case 3:
        mask = 105;
        break;
      case 4:
        mask = 56;
        break;
      case 5:
        mask = 21;
        break;
      default:
        mask = 4;
        break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
