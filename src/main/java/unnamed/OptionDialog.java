/*
 * Builds and shows modal message, question and text-input dialogs and reports which button was
 * pressed. Static helpers such as ask, showError and chooseSaveDiscard take titles and button
 * labels from a string table and funnel into showTypedDialogAt or showInputDialog, which call
 * createDialog, pack, position the dialog, then block in setVisible until a button handler hides
 * it. buildResult is read only after setVisible returns, so the button index, its label, the
 * checkbox state and any typed input set by the handler describe the user's choice. Titles pass
 * through withSessionPrefix, and a null parent can fall back to the focused window or the one
 * given to setDefaultWindow.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class OptionDialog extends SolsaVoDialog {
	
	/**
	 * Label and title texts indexed by the helpers below, filled once by the static initializer.
	 */
	private static final String[] strings;
	// Decodes the string table, which is stored in two encoded parts.
	static {
		// Every slot is prefilled so entries the loop never reaches are still non-null.
		String[] temp = new String[24];
		java.util.Arrays.fill(temp, "");
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		int seed = 2;
		int readCursor = -1;
		// The first segment's length is the initial seed and each later segment is preceded by a
		// char holding its length; the first part uses key 125 and first length 2, the second part
		// key 65 and first length 21, and the inner loop breaks out of both once the second part
		// is exhausted.
		loop1: while (length > 0) {
			int key = 125;
			readCursor++;
			String toDecode = encoded.substring(readCursor, readCursor + seed);
			boolean secondPart = false;
			while (true) {
				temp[index++] = decodeString(key, OptionDialog.toCharArrayKeyed(toDecode));
				readCursor += seed;
				if (readCursor < length) {
					seed = encoded.charAt(readCursor);
					if (!secondPart) {
						continue loop1;
					}
				} else if (secondPart) {
					break loop1;
				} else {
					// First part exhausted: switch to the second encoded part with its own first
					// length, then fall through to key 65.
					encoded = "";
					length = encoded.length();
					seed = 21;
					readCursor = -1;
				}
				key = 65;
				readCursor++;
				toDecode = encoded.substring(readCursor, readCursor + seed);
				secondPart = true;
			}
		}
		strings = temp;
	}
	
	
	/**
	 * Sentinel index left when the dialog closes without a button press; buildResult then reports
	 * no input and chooseSaveDiscard treats it as cancel.
	 */
	public static final int NO_BUTTON = 0xFFFF;
	/**
	 * Fallback owner returned by getParentWindow when no window is active; set through
	 * setDefaultWindow.
	 */
	private static Window defaultWindow;
	
	
	private ButtonBar2 buttonBar;
	private TitleLabel messageLabel;
	private JCheckBox dontShowAgainCheck;
	private JTextField inputField;
	private InputValidator inputValidator;
	/**
	 * Written by the button handler: index of the pressed button in the button bar, and its label.
	 */
	private int selectedButton = NO_BUTTON;
	private String selectedText = strings[18];
	
	public OptionDialog(Window parent, String message, String button1Text, String button2Text,
            MessageType messageType, GraphicsConfiguration gc, EnumSet<DialogOption2> options) {
		super(parent);
		
		
		setDoublePack(true);
		
		buildLayout(message, button1Text, button2Text, messageType, options);
		// With no owner window the dialog is kept above other windows so it cannot end up hidden
		// behind them.
		if (parent == null) {
			setAlwaysOnTop(true);
		}
	}
	
	/**
	 * Returns str unchanged when SessionInfo gives no prefix; otherwise the prefix, the separator
	 * strings[2], then str.
	 */
	public static String withSessionPrefix(String str) {
        String sessionInfo = SessionInfo.getTitlePrefix(null);
        return sessionInfo == null ? str : sessionInfo + strings[2] + str;
    }
	
	
	public static boolean confirm(Component parent, String message, String buttonText) {
        return 0 != showQuestion(parent, message,
                withSessionPrefix(strings[6]),
                buttonText + strings[10],
                strings[11]).getButton();
	}
	
	
	/**
	 * Button 0 gives true and button 1 false; closing without a button gives !noIsDefault, so with
	 * noIsDefault true a closed dialog counts as no.
	 */
	public static boolean confirmChoice(Component parent, String message, String title,
            String button1Text, String button2Text, boolean noIsDefault) {
		DialogResult result = showQuestion(parent, message,
				withSessionPrefix(title), button1Text + "" + button2Text,
				noIsDefault ? button2Text : button1Text);
		
		int button = result.getButton();
		if (0 == button) {
			return true;
		}
		if (1 == button) {
			return false;
		}
		return !noIsDefault;
	}

	
	/**
	 * True only for the first button; closing the dialog counts as no.
	 */
	public static boolean ask(Component parent, String message) {
		DialogResult result = showQuestion(parent, message,
				withSessionPrefix(strings[15]),
				strings[20],
				strings[11]);
		
		return result.getButton() == 0;
	}
	

	
	public static void showError(Component parent, String message) {
		showErrorAt(parent, null, message);
	}

	public static void showErrorAt(Component parent, Rectangle point, String message) {
		showErrorWithTitle(parent, point, withSessionPrefix(strings[14]),
				message);
	}

	
	public static void showErrorWithTitle(Component parent, Rectangle point, String title,
			String message) {
		// A null parent is replaced by the active or default window, which may itself be null.
		if (parent == null) {
			parent = getParentWindow();
		}
		showTypedDialogAt(parent, message, title,
				strings[17],
				strings[0],
				MessageType.ERROR,
				point, EnumSet.noneOf(DialogOption2.class));
	}
	
	

	
	public static void showWarning(Component parent, String message) {
		showErrorWithTitle(parent, null,
				withSessionPrefix(strings[12]),
				message);
	}
	
	/**
	 * Returns null when no window is active and setDefaultWindow was never called.
	 */
	public static Window getParentWindow() {
		Window activeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (activeWindow == null) {
			activeWindow = defaultWindow;
		}
		return activeWindow;
	}
	
	public static void showInfoDialog(Component parent, String message) {
		showInfo(parent,
				withSessionPrefix(strings[3]), message);
	}
	
	
	public static void showInfo(Component parent, String caption, String message) {
		if (parent == null) {
			parent = getParentWindow();
		}
		showTypedDialog(parent, message, caption,
				strings[0],
				strings[0],
				MessageType.INFORMATION, EnumSet.noneOf(DialogOption2.class));
	}

	
	/**
	 * Maps button 2 or a close without a button to CANCEL, button 1 to DISCARD, and any other
	 * index, normally 0, to SAVE.
	 */
	public static ChoiceResult chooseSaveDiscard(Component parent, String message,
			String buttonText) {
		DialogResult result = showQuestion(parent, message,
				withSessionPrefix(strings[21]),
				buttonText + strings[22],
				strings[1]);
		
		int button = result.getButton();
		if (button == 2 || button == NO_BUTTON) {
			return ChoiceResult.CANCEL;
		}
		if (button == 1) {
			return ChoiceResult.DISCARD;
		}
		return ChoiceResult.SAVE;
	}

	
	/**
	 * The message is strings[9], the path, then strings[8]; when the name after
	 * FileUtils.normalize differs from the file's own name, strings[5] and that resolved name are
	 * appended.
	 */
	public static boolean confirmFileAction(Component parent, File file) {
		StringBuilder message = new StringBuilder();
		message.append(strings[9]);
		message.append(file.getPath());			
		message.append(strings[8]);
		StringBuilder details = new StringBuilder(message.toString());
		String resolvedName = FileUtils.normalize(file).getName();
		if (!resolvedName.equals(file.getName())) {
			details.append(strings[5]);
			details.append(resolvedName);
			details.append("");				
		}
		details.append("");			
		
		return confirmYes(parent, details.toString());
	}

	
	public static boolean confirmYes(Component parent, String message) {
		DialogResult result = showQuestion(parent,
				message,
				withSessionPrefix(strings[13]),
				strings[16],
				strings[11]);
		
		return result.getButton() == 0;
	}

	public static void setDefaultWindow(Window w) {
		defaultWindow = w;
	}
	
	public static DialogResult askWithValidator(Component parent, String message, String title,
			String initialValue, EnumSet<DialogOption2> options,
			InputValidator validator) {
		DialogResult result = showInputDialog(parent, message, title,
				initialValue, null, options, validator);
		return result;
	}
	
	
	/**
	 * Adds WANTS_INPUT to the caller's own options set so buildLayout creates the input field;
	 * returns null unless button 0 was pressed, otherwise the result carrying the typed text.
	 */
	public static DialogResult showInputDialog(Component parent, String message, String title,
			String initialValue, Rectangle point, EnumSet<DialogOption2> options, InputValidator validator) {
		options.add(DialogOption2.WANTS_INPUT);
		// A screen configuration is looked up from point only when there is no parent to place the
		// dialog against.
		GraphicsConfiguration popupGC = parent == null && point != null ?
				SwingHelper.findConfiguration(point) : null;
				
		OptionDialog dialog = createDialog(parent, title, message, strings[4],
				strings[0], MessageType.QUESTION,
				popupGC, options);
				
		if (validator != null) {
			dialog.inputValidator = validator;
		}
		dialog.pack();
		dialog.inputField.requestFocusInWindow();
		if (initialValue != null) {
			dialog.inputField.setText(initialValue);
		}
		if (parent == null && point != null) {
			dialog.setLocationRelativeTo(point);
		} else {
			dialog.setLocationRelativeTo(parent);
		}
		// Blocks here because createDialog made the dialog modal; the button handler's
		// setVisible(false) lets execution continue.
		dialog.setVisible(true);
		
		DialogResult result = dialog.buildResult();
		dialog.dispose();
		if (result.getButton() != 0) {
			return null;
		}
		return result;
	}
	
	
	public static String askText(Component parent, String message, String title,
            InputValidator validator) {
		DialogResult result = askWithValidator(parent, message, title,
				null, EnumSet.noneOf(DialogOption2.class), validator);
		// Null when the dialog was not confirmed with the first button.
		return result == null ? null : result.getInput();
	}
	
	public static DialogResult showQuestion(Component parent, String message, String title,
			String button1Text, String button2Text) {
		return showTypedDialog(parent, message, title,
				button1Text, button2Text,
				MessageType.QUESTION, EnumSet.noneOf(DialogOption2.class));
	}
	
	public static DialogResult showTypedDialog(Component parent, String message, String title,
			String button1Text, String button2Text, MessageType messageType,
			EnumSet<DialogOption2> options) {
		return showTypedDialogAt(parent, message, title, 
				button1Text, button2Text, messageType, (Rectangle) null, options);
	}
	
	public static DialogResult showTypedDialogAt(Component parent, String message, String title,
			String button1Text, String button2Text, MessageType messageType, Rectangle point,
			EnumSet<DialogOption2> options) {
		// Same flow as showInputDialog without an input field: position against point only when
		// parent is null, block while visible, then read the result and dispose.
		OptionDialog dialog = createDialog(parent, title, message, button1Text, button2Text,
				messageType, parent == null && point != null ?
						SwingHelper.findConfiguration(point) : null, options);
		dialog.pack();
		if (parent == null && point != null) {
			dialog.setLocationRelativeTo(point);
		} else {
			dialog.setLocationRelativeTo(parent);
		}
		dialog.setVisible(true);
		
		DialogResult result = dialog.buildResult();
		dialog.dispose();
		return result;
	}
	
	
	public static void showMessage(Component parent, String message) {
		if (parent == null) {
			parent = getParentWindow();
		}
		showTypedDialog(parent, 
				message, withSessionPrefix(strings[7]), strings[0], strings[0],
				MessageType.INFORMATION, EnumSet.noneOf(DialogOption2.class));
	}
	
	public static void showMessage(Component parent, Rectangle point, String title, String message) {
		showTypedDialogAt(parent, message, title, strings[0], strings[0],
				MessageType.INFORMATION, point, EnumSet.noneOf(DialogOption2.class));
	}
	
	private static OptionDialog createDialog(Component parent, String title, String message,
			String button1Text, String button2Text, MessageType messageType,
			GraphicsConfiguration gc, EnumSet<DialogOption2> options) {
		
		// A Window parent is used as owner directly, any other component contributes its window
		// ancestor, and null stays null, which makes the dialog always on top.
		Window parentWindow = parent == null ||
				parent instanceof Window ? (Window) parent : 
				SwingUtilities.getWindowAncestor(parent);
				
		OptionDialog dialog = new OptionDialog(parentWindow, message,
				button1Text, button2Text, messageType, gc, options);
	
		// Modality is what makes setVisible(true) in the callers wait for a button press.
		dialog.setModal(true);
			
		dialog.setTitle(title);
		
		return dialog;
	}

	/**
	 * Input is null when no button was pressed, so a closed dialog never reports typed text.
	 */
	public DialogResult buildResult() {
		return new DialogResult(selectedButton, selectedText, isChecked(),
				selectedButton == NO_BUTTON ? null : getInputText());
	}
	
	
	private boolean isChecked() {
		// False when the dialog was built without the don't-show-again option.
		return dontShowAgainCheck != null && dontShowAgainCheck.isSelected();
	}
	
	
	private String getInputText() {
		// Null when WANTS_INPUT was not requested, since the field is then never created.
		if (inputField == null) {
			return null;
		}
		return inputField.getText();
	}

	
	private void buildLayout(String message, String button1Text, String button2Text,
			MessageType messageType, EnumSet<DialogOption2> options) {
		
		FormPanel formPanel = new FormPanel();
        getContentPane().add(formPanel);
        
        boolean hasInput = options.contains(DialogOption2.WANTS_INPUT);
        
        // The int arguments below are FormPanel layout constraints.
        Icon icon = MessageType.getIcon(messageType);
        if (icon != null) {
        	// The icon spans two rows so it sits beside both the message and the input field; the
        	// height is reset so later components take one row.
        	if (hasInput) {
        		formPanel.setGridHeight(2);
        	}
        	formPanel.add(new JLabel(icon), 4608);
        	if (hasInput) {
        		formPanel.setGridHeight(1);
        	}
        }
        
        messageLabel = new TitleLabel(message);
        
        formPanel.add(messageLabel, 1567).setBackground(Color.GREEN);
        
        if (hasInput) {
        	inputField = new LabeledTextField(20, message);
        	formPanel.addSpan(inputField, 11, 1, 1);
        }
        
        if (options.contains(DialogOption2.ADD_DONT_SHOW_AGAIN_CHECK)) {
            dontShowAgainCheck = new JCheckBox(strings[23]);
            formPanel.add(dontShowAgainCheck, 537);
        }
        
        // The pressed button's index is its position among the bar's components, found by
        // comparing each component with the event source.
        buttonBar = formPanel.addButtons(button1Text, button2Text, 515, (ActionEvent e) -> {
            JButton source = (JButton) e.getSource();
            for (int i = 0; i < buttonBar.getComponentCount(); i += 1) {
                if (buttonBar.getComponent(i) == source) {
                    selectedButton = i;
                    selectedText = source.getText();
                    // For a button labelled strings[0], a non-null validator message is shown in
                    // an info dialog and the dialog stays open; a null message accepts the input.
                    if (inputValidator != null && selectedText.equals(strings[0])) {
                    	String input = getInputText();
                        String valid = inputValidator.validate(input);
                        if (valid != null) {
                        	showInfoDialog(OptionDialog.this, valid);
                            return;
                        }
                    }
                    // Hiding releases the modal setVisible call in the method that showed the
                    // dialog.
                    setVisible(false);
                    break;
                } 
            }
        });
        
        formPanel.finishLayout();
        
        // Ctrl/Cmd+C copies the message text to the clipboard.
        ActionListener copyMessageAction = (ActionEvent e) -> {
            StringSelection selection = new StringSelection(messageLabel.getPlainText());
            ClipboardUtils.setClipboardContents(getToolkit().getSystemClipboard(),
                    selection, selection, true, OptionDialog.this);
        };
        // Bound in the root pane's WHEN_IN_FOCUSED_WINDOW map so it fires whichever component of
        // the dialog has focus; strings[19] is the action-map key.
        KeyBinder.bind(getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW),
                KeyEvent.VK_C, SwingHelper.platformFlags, getRootPane().getActionMap(),
                strings[19], copyMessageAction);
        
        validate();
	}
	
	/**
	 * A single-char string gets an extra XOR with 119 before decodeString; longer strings pass
	 * through unchanged.
	 */
	private static char[] toCharArrayKeyed(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 119;
		}
		return chars;
	}
	
	/**
	 * Each char is XORed with key combined with one of seven constants chosen by its position mod
	 * 7, so position 7 reuses the constant of position 0; results are interned.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 7) {
				case 0 : chars[i] ^= key ^ 106; break;
				case 1 : chars[i] ^= key ^ 22;  break;
				case 2 : chars[i] ^= key ^ 105; break;
				case 3 : chars[i] ^= key ^ 10;  break;
				case 4 : chars[i] ^= key ^ 43;  break;
				case 5 : chars[i] ^= key ^ 26;  break;
				default: chars[i] ^= key ^ 119;
			}
		}
		return new String(chars).intern();
	}
	
	
}
