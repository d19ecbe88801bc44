package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class UndoComboBox<T> extends JComboBox<T> {

	UndoManager undoManager = new UndoManager();
	private static final String[] keys;
	private static JComboBox<String> sizeReference;
	private boolean layingOut;
	private Object savedValue;
		
	// decode the string table
	static 
	{
		String[] value = new String[8];
		java.util.Arrays.fill(value, "");
		int var_pos = 0;
		String key = "";
		int len = "".length();
		char chunk = '\u0010';
		int pos = -1;
		outer: while (len > 0) {
			int xor_key_count = 22;
			pos++;
			String part = key.substring(pos, pos + chunk);
			int pass = -1;
			while (true) {
				String decoded = decodeString(xor_key_count, toXorChars(part));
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
					chunk = '\u0004';
					pos = -1;
					break;
				}
				xor_key_count = 23;
				pos++;
				part = key.substring(pos, pos + chunk);
				pass = 0;
			}
		}
		keys = value;
		sizeReference = new JComboBox<>();
		sizeReference.addItem(keys[3]);
	}

	public UndoComboBox(String accessibleName) {
		initialize();
		getAccessibleContext().setAccessibleName(accessibleName);
	}

	public UndoComboBox(T[] items, String accessibleName) {
		super(items);
		initialize();
		getAccessibleContext().setAccessibleName(accessibleName);
	}

	@Override
	public void doLayout() {
		layingOut = true;
		super.doLayout();
		layingOut = false;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		Dimension size = sizeReference.getPreferredSize();
		if (result.height > size.height) {
			result.height = size.height;
		}
		if (result.width > size.width) {
			result.width = size.width;
		}
		return result;
	}

	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (layingOut)
			return size;
		Dimension result = super.getPreferredSize();
		if (result.width < size.width)
			result.width = size.width;
		return result;
	}

	@Override
	public void updateUI()
	{
		ComboBoxEditor editor = getEditor();
		if (editor != null) {
			Component ed = editor.getEditorComponent();
			if (ed instanceof JTextField) {
				((JTextField)ed).getDocument().removeUndoableEditListener(undoManager);
			}
		}
		super.updateUI();
		installBindings();
		sizeReference.updateUI();
		Object prop = getClientProperty(keys[7]);
		if (prop != null)
			savedValue = prop;
		applyClientProperty(false);
	}

	
	
	private void initialize() {
		undoManager.setLimit(1000);

		ActionMap am = getActionMap();
		am.put(keys[2], new UndoAction(this));
		am = getActionMap();
		am.put(keys[1], new RedoAction2(this));
		installBindings();
		addPopupMenuListener(new ComboPopupListener(this));
	}

	private void installBindings() {
		ComboBoxEditor editor = getEditor();
		if (editor != null) {
			Component ed = editor.getEditorComponent();
			if (ed instanceof JTextField) {
				JTextField edField = (JTextField)ed;
				edField.getDocument().removeUndoableEditListener(undoManager);
				edField.getDocument().addUndoableEditListener(undoManager);

				edField.addMouseListener(new PopupShower(this,edField));
				SwingHelper.mirrorKeyBindings((JComponent) edField);

				Document doc = edField.getDocument();
				if (doc instanceof PlainDocument) {
					doc.putProperty(keys[5], SwingHelper.getLevelCount());
				}
			}
		}

		InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke ks = MiscUtils.keyStrokeFor(KeyEvent.VK_Y);
		im.put(ks, keys[6]);
		ks = MiscUtils.keyStrokeFor(KeyEvent.VK_Z);
		im.put(ks, keys[4]);
		
		SwingHelper.mirrorKeyBindings((JComponent) this);
	}

	private void applyClientProperty(boolean apply) {
		Object prop = apply ? savedValue : null;
		putClientProperty(keys[0], prop);
		ComboBoxEditor editor = getEditor();
		if (editor != null) {
			Component ed = editor.getEditorComponent();
			if (ed instanceof JComponent) {
				((JComponent)ed).putClientProperty(keys[7], prop);
			}
		}
	}

	static void applyClientProperty(UndoComboBox comboBox, boolean apply) {
		comboBox.applyClientProperty(apply);
	}

	private static char[] toXorChars(String value) {
		char[] ret = value.toCharArray();
		if (ret.length == 1) {
			ret[0] ^= 0x47;
		}
		return ret;
	}

	private static String decodeString(int xor_key_count, char[] value) {
		int off = 0;
		int len = value.length;
		int var_mul;
		while (off < len) {
			int index = off % 7;
			if (index == 3) {
				var_mul = 115;
			} else if (index == 5) {
				var_mul = 86;
			} else if (index == 1) {
				var_mul = 73;
			} else if (index == 2) {
				var_mul = 114;
			} else if (index == 4) {
				var_mul = 87;
			} else if (index == 0) {
				var_mul = 81;
			} else {
				var_mul = 71;					
			}
			value[off] = (char) (value[off] ^ (xor_key_count ^ var_mul));
			++off;
		}
		return new String(value).intern();
	}
}
