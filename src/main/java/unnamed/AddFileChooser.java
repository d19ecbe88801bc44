/*
 * Builds the add dialog on top of EncodingFileChooser. It passes two radio labels, a default
 * option and a group label, all from decodedStrings3, turns on no ChooserOption flags and asks for
 * the message bar. isAddSelected later compares the chosen radio's action command with the same
 * entry that was passed as the default option.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

public class AddFileChooser extends EncodingFileChooser {

	/**
	 * Filled once by the static block below; the constructor and isAddSelected read entries 0 to
	 * 3.
	 */
	private static final String[] decodedStrings3;
	static {
		String[] arr = new String[4];
		java.util.Arrays.fill(arr, "");
		int idx = 0;
		String data = "";
		int len = data.length();
		int step = 8;
		int pos = -1;
		int key = 82;
		boolean lastPart = false;
		while(len > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + step).toCharArray();
			if(chars.length == 1) chars[0] ^= 21;
			int i = 0;
			while(chars.length > i) {
				char c = chars[i];
				switch(i%7) {
				case 0:
					c ^= key ^ 70;
					break;
				case 1:
					c ^= key ^ 74;
					break;
				case 2:
					c ^= key ^ 97;
					break;
				case 3:
					c ^= key ^ 123;
					break;
				case 4:
					c ^= key ^ 123;
					break;
				case 5:
					c ^= key ^ 53;
					break;
				default:
					c ^= key ^ 21;
				}
				chars[i] = c;
				i++;
			}
			String s = new String(chars).intern();
			arr[idx++] = s;
			pos += step;
			if(pos < len) {
				// The char after each chunk gives the next chunk's length, and the pos++ at the
				// loop top steps past it.
				step = data.charAt(pos);
				continue;
			}
			if(lastPart)
				break;
			// The second block is decoded with its own key
			data = "";
			len = data.length();
			step = 9;
			pos = -1;
			key = 39;
			lastPart = true;
		}
		decodedStrings3 = arr;
	}

	public AddFileChooser(Component parent){
		super(DialogType.ADD, parent, new String[]{decodedStrings3[1], decodedStrings3[0]},
                decodedStrings3[3], decodedStrings3[2], EnumSet.noneOf(ChooserOption.class),
                EnumSet.of(ChooserOption2.SHOW_MESSAGE_BAR));
	}

	public boolean isAddSelected(){
		return getSelectedCommand().equals(decodedStrings3[3]);
	}
}
