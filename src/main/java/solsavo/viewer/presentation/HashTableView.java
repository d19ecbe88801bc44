package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

class HashTableView extends SimpleLinkedHashView {
	// Settings are shared per data class name.
	private static Map<String, PresentationView.Settings> perClassSettings;
	private static final String[] lookupStrings;

	// Decodes the lookup string table.
	static {
		String[] decodedStrings = new String[16];
		java.util.Arrays.fill(decodedStrings, "");
		int count = 0;
		String packed = "";
		int maxIndex = "".length();
		char partLength = '\u0007';
		int index = -1;
		outer: while (maxIndex > 0) {
			int key = 98;
			index++;
			String part = packed.substring(index, index + partLength);
			int stage = -1;
			while (true) {
				String decoded = xorChars(key, toDecodeChars(part));
				switch (stage) {
				case 0:
					decodedStrings[count++] = decoded;
					if ((index += partLength) < maxIndex) {
						partLength = packed.charAt(index);
						break;
					}
					break outer;
				default:
					decodedStrings[count++] = decoded;
					if ((index += partLength) < maxIndex) {
						partLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					maxIndex = "".length();
					partLength = '\u0006';
					index = -1;
					break;
				}
				key = 51;
				index++;
				part = packed.substring(index, index + partLength);
				stage = 0;
			}
		}
		lookupStrings = decodedStrings;
		perClassSettings = new HashMap<String, PresentationView.Settings>();
	}

	public GenericLinkedView.HashTableStructureType structure;
	private String className, nodeType;
	private List<String> displayFields;

	HashTableView(ViewerCreateData createData, GenericLinkedView.HashTableStructureType data, String name, String type, List<String> fields) {
		super(createData, data.valueExpression.length, (data.nextExpression != null) && (!data.nextExpression.equals("")), data.wrappers);

		structure = data;
		className = name;
		nodeType = type;
		displayFields = fields;
	}

	@Override
	public List<String> getDisplayFields() {
		return displayFields;
	}

	@Override
	public Value getElement(Value node, int index, DebugContext context) throws ViewerException {
		Value e = null;

		NameToValue[] data_;

		data_ = new NameToValue[2];

		data_[0] = new NameToValue(lookupStrings[11], node);
		data_[1] = new NameToValue(lookupStrings[7], context.createPrimitiveValue(lookupStrings[15], String.valueOf(index)));

		try {
			e = context.evaluate(structure.elementExpression, null, data_).getValue();
		} catch (ViewerException err) {
			String misc = lookupStrings[13] + ErrorMessages.messageOf(err);
			setError(misc);
			return context.createNullValue();
		}
		return e;
	}
	
	@Override
	public int getElementCount(Value node, DebugContext context)
			throws ViewerException {
		NameToValue[] data_ = new NameToValue[1];
		data_[0] = new NameToValue(lookupStrings[11], node);
		try {
			return context.evaluate(structure.sizeExpression, null, data_)
					.getValue().toInt(context);
		} catch (ViewerException err) {
			String misc = lookupStrings[4] + ErrorMessages.messageOf(err);
			setError(misc);
			return 0;
		}
	}
	
	@Override
	public Value getFirstNode(Value array, Value linkIndex, DebugContext context)
			throws ViewerException {
		Value e = null;

		NameToValue[] data_ = new NameToValue[2];

		data_[0] = new NameToValue(lookupStrings[11], array);
		data_[1] = new NameToValue(lookupStrings[6], linkIndex);

		try {
			e = context.evaluate(structure.firstExpression, null, data_)
					.getValue();
		} catch (ViewerException err) {
			String misc = lookupStrings[2] + ErrorMessages.messageOf(err);
			setError(misc);
			return context.createNullValue();
		}
		return e;
	}

	@Override
	public void getInfo(ViewerInfo info) {
	}

	@Override
	public Value getNextNode(Value array, Value linkIndex, DebugContext context)
			throws ViewerException {
		Value e = null;
		if (structure.nextExpression.length() == 0)
		{
			return context.createNullValue();
		}
		
		NameToValue[] data_ = new NameToValue[2];

		data_[0] = new NameToValue(lookupStrings[0], array);
		data_[1] = new NameToValue(lookupStrings[14], linkIndex);

		try {
			e = context.evaluate(structure.nextExpression, null, data_)
					.getValue();
		} catch (ViewerException err) {
			String misc = lookupStrings[12] + ErrorMessages.messageOf(err);
			setError(misc);
			return context.createNullValue();
		}

		return e;
	}
	
	@Override
	public String getNodeArrayField() {
		return structure.nodeArrayField;
	}

	@Override
	public String getNodeType() throws ViewerException {
		return nodeType;
	}
	
	@Override
	public Value getNodeValue(Value array, Value linkIndex, int elementOffset, DebugContext context)
			throws ViewerException {
		Value value = null;

		if (GenericLinkedView.isEmptyExpression(structure.valueExpression[elementOffset]))
		{
			return context.createPrimitiveValue(lookupStrings[1], "");
		}

		NameToValue[] data_ = new NameToValue[2];

		data_[0] = new NameToValue(lookupStrings[11], array);
		data_[1] = new NameToValue(lookupStrings[5], linkIndex);

		try {
			value = context.evaluate(structure.valueExpression[elementOffset], null,
					data_).getValue();
		} catch (ViewerException err) {
			String misc = lookupStrings[3] + ErrorMessages.messageOf(err);
			setError(misc);
			value = context.createPrimitiveValue(lookupStrings[9], "");
		}

		return value;
	}
	
	
	@Override
	public String getNodeValueText(Value arrayValue, Value linkIndexValue,
			Value valueValue, int elementOffset, DebugContext context)
			throws ViewerException {
		String text = null;

		if (structure.textExpression.length <= elementOffset)
		{
			return super.getNodeValueText(arrayValue, linkIndexValue, valueValue, elementOffset, context);
		}

		if (GenericLinkedView.isEmptyExpression(structure.textExpression[elementOffset]))
		{
			return super.getNodeValueText(arrayValue, linkIndexValue, valueValue, elementOffset, context);
		}

		NameToValue[] data_ = new NameToValue[3];

		data_[0] = new NameToValue(lookupStrings[11], arrayValue);
		data_[1] = new NameToValue(lookupStrings[5], linkIndexValue);
		data_[2] = new NameToValue(lookupStrings[8], valueValue);

		try {
			text = context.evaluate(structure.textExpression[elementOffset], null, data_).getValue()
					.toString(context);
		} catch (ViewerException err) {
			String misc = lookupStrings[10] + ErrorMessages.messageOf(err);
			setError(misc);
			// if error, just display similar to linked list
			return super.getNodeValueText(arrayValue, linkIndexValue,
					valueValue, elementOffset, context);
		}

		return text;
	}

	@Override
	public PresentationView.Settings getPerClassSettings() {
		PresentationView.Settings clsPref = perClassSettings.get(className);

		if (clsPref == null) {
			clsPref = createGlobalSettings();
			perClassSettings.put(className, clsPref);
		}

		return clsPref;
	}

	private static String xorChars(int key, char[] xArray)
	{
		char[] keyArray;
		int arrayLength, currentChar;

		arrayLength = xArray.length;
		keyArray = xArray;

		for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
			switch (arrayIndex % 7)
			{
				case 0: currentChar = 112;break;
				case 1: currentChar = 14;break;
				case 2: currentChar = 53;break;
				case 3: currentChar = 127;break;
				case 4: currentChar = 45;break;
				case 5: currentChar = 89;break;
				default: currentChar = 1;break;
			}
			keyArray[arrayIndex] = (char) (keyArray[arrayIndex] ^ (key ^ currentChar));
		}

		return (new String(keyArray).intern());
	}

	private static char[] toDecodeChars(String decodeData){
		char[] decodeArray;

		decodeArray = decodeData.toCharArray();
		if(decodeArray.length == 1)
		{
			decodeArray[0] ^= 1;
		}
		return decodeArray;
	}
}
