package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ColorOptionComboBox extends FixedSizeComboBox<String> implements ValueHolder5
{
	public static final int OPTION_ONE = 1;
	public static final int OPTION_TWO = 2;
	public static final int OPTION_THREE = 4;
	private static final String[] keys2;

	private JComboBox<Object> dropdown;
	private Component customItem;
	int color;
	private boolean updating;
	
	// decode the string table
	static 
	{
		String[] value = new String[10];
		java.util.Arrays.fill(value, "");
		int var_pos = 0;
		String key = "";
		int len = "".length();
		char chunk = '\t';
		int pos = -1;
		outer: while (len > 0) {
			int xor_key_count = 89;
			pos++;
			String part = key.substring(pos, pos + chunk);
			int pass = -1;
			while (true) {
				String decoded = decodeString7(xor_key_count, toXorChars3(part));
				switch (pass) {
				case 0:
					value[var_pos++] = decoded;
					if ((pos += chunk) < len) {
						chunk = key.charAt(pos);
						break;
					}
					break outer;
				default:
					value[var_pos++] = decoded;
					if ((pos += chunk) < len) {
						chunk = key.charAt(pos);
						continue outer;
					}
					key = "";
					len = "".length();
					chunk = '\u0007';
					pos = -1;
					break;
				}
				xor_key_count = 67;
				pos++;
				part = key.substring(pos, pos + chunk);
				pass = 0;
			}
		}
		keys2 = value;
	}

	ColorOptionComboBox(int options, String name) {
		super(name);
		super.setEditable(false);
		if ((options & OPTION_ONE) != 0)
			addItem(keys2[8]);
		if ((options & OPTION_TWO) != 0)
			addItem(keys2[3]);
		if ((options & OPTION_THREE) != 0)
			addItem(keys2[1]);
		addItem(keys2[5]);
		dropdown = new UndoComboBox<>(keys2[0]);
		customItem = new ColorLabel(this, keys2[5]);
		setRenderer((list, value, index, isSelected, cellHasFocus) -> {
			if (index < 0 && (value == null || keys2[5].equals(value)))
				return customItem;
			return dropdown.getRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		});
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (updating)
					return;
				Object sel = getSelectedItem();
				if (keys2[6].equals(sel)) {
					Color chosen = ColorPicker.chooseColor(ColorOptionComboBox.this,
							keys2[4], new Color(color & 0xffffff));
					if (chosen != null)
						color = 0xff000000 | chosen.getRGB();
					updating = true;
					setSelectedItem(null);
					updating = false;
				} else if (keys2[9].equals(sel)) {
					color = 0;
				} else if (keys2[7].equals(sel)) {
					color = OPTION_TWO;
				} else if (keys2[2].equals(sel)) {
					color = OPTION_ONE;
				}
				repaint();
			}
		});
	}

	@Override
	public Object getValue() {
		return color;
	}
	
	@Override
	public void setEditable(boolean editable) {
		super.setEnabled(editable);
	}


	@Override
	public void setValue(Object value) {
		color = (int)value;
		updating = true;
		if (color == 0) {
			setSelectedItem(keys2[1]);
		} else if (color == OPTION_TWO) {
			setSelectedItem(keys2[8]);
		} else if (color == OPTION_ONE) {
			setSelectedItem(keys2[3]);
		} else {
			setSelectedItem(null);
		}
		updating = false;
		repaint();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (dropdown != null)
			dropdown.updateUI();
	}

	private static char[] toXorChars3(String value) {
		char[] ret = value.toCharArray();
		if (ret.length == 1) {
			ret[0] ^= 0x16;
		}
		return ret;
	}

	private static String decodeString7(int xor_key_count, char[] value) {
		int off = 0;
		int len = value.length;
		int var_mul;
		while (off < len) {
			int index = off % 7;
			if (index == 3) {
				var_mul = 123;
			} else if (index == 5) {
				var_mul = 98;
			} else if (index == 1) {
				var_mul = 70;
			} else if (index == 2) {
				var_mul = 54;
			} else if (index == 4) {
				var_mul = 41;
			} else if (index == 0) {
				var_mul = 1;
			} else {
				var_mul = 22;					
			}
			value[off] = (char) (value[off] ^ (xor_key_count ^ var_mul));
			++off;
		}
		return new String(value).intern();
	}
}
