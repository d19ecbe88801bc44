/*
 * Runs a three-step wizard dialog that gathers a directory, a template, a project name and
 * optional field values, then creates and opens a project file. The pages share one CardLayout,
 * and navigationListener moves currentStep forward or back, validating the first two pages.
 * updateStep syncs the title, card, buttons and, on the last page, the preview paths.
 * collectSettings turns the form into a FileSet that serves both that preview and createProject. A
 * template whose enabled flag is true makes the wizard skip the fields page in both directions,
 * and the static field-spec and template tables are built once in the class initializer and shared
 * by every instance.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for creating a new project.
 */
public class NewProjectDialog extends SolsaVoDialog {
	
	/**
	 * Each spec pairs a display name with a number that serves both as the key for looking up a
	 * template's item and as the key of the Item built from that field.
	 */
	private static NamedCount[] fieldSpecs;
	
	private static ItemTable[] templates;
	/**
	 * Instance initializers run after the static block, so templates is already filled when this
	 * reads its first entry.
	 */
	private ItemTable selectedTemplate = templates[0];
	
	private JLabel statusLabel;
	private FormPanel pagesPanel;
	private CardLayout cardLayout;
	private JButton backButton;
	private JButton nextButton;
	
	private ExtendedFileChooser fileChooser;
	
	private JComboBox<ItemTable> templateCombo;
	private JTextField nameField;
	private JCheckBox appendSuffixCheck;
	
	/**
	 * fieldLabels and fieldInputs run parallel to fieldSpecs, so index i in each refers to the
	 * same field.
	 */
	private JLabel[] fieldLabels;
	private JTextField[] fieldInputs;
	private JCheckBox showAllFieldsCheck;
	
	private JTextField pathField;
	private JTextField fullPathField;
	private JCheckBox openAfterCheck;
	private JCheckBox generateCheck;
	
	private String[] stepKeys;
	private String[] stepTitles;
	/**
	 * Ranges from 0 to stepKeys.length - 1, which is 2, and indexes stepKeys and stepTitles.
	 */
	private int currentStep;
	private String finishLabel;
	
	private File createdFile;
	/**
	 * Only the six-argument constructor sets this, so after the other constructor the
	 * append-suffix box is reset to unchecked.
	 */
	private boolean suffixSelected;
	
	
	/**
	 * Creates a new instance of {@code NewProjectDialog}.
	 *
	 * @param startDir the initial directory
	 * @param includeSuffix the initial state of the "open after"
	 *                      check box
	 */
	public NewProjectDialog(Window owner, File startDir, boolean includeSuffix) {
		super(owner);
		finishLabel = stringTable[7];
		initLayout(startDir, includeSuffix, false, null);
	}
	
	/**
	 * Creates a new instance of {@code NewProjectDialog}.
	 *
	 * @param startDir the initial directory
	 * @param includeSuffix the initial state of the "open after"
	 *                      check box
	 * @param preselectTemplate {@code true} if the second template
	 *                          is initially selected
	 * @param critFlag the initial state of the append-suffix check box
	 * @param initialName the initial project name, or {@code null}
	 */
	public NewProjectDialog(Window owner, File startDir, boolean includeSuffix, 
	                        boolean preselectTemplate, boolean critFlag,
	                        String initialName) {
		super(owner);
		// This constructor uses a different finish label from the first one, and the navigation
		// listener matches the finish command against that label.
		finishLabel = stringTable[34];
		suffixSelected = critFlag;
		initLayout(startDir, includeSuffix, preselectTemplate, initialName);
	}
	
	public File getCreatedFile() {
		return createdFile;
	}
	
	/**
	 * Resets the dialog's form input fields.
	 *
	 * @param startDir the initial directory
	 * @param includeSuffix the state of the "open after" check box
	 * @param projectName the project name, or {@code null}
	 */
	public void resetForm(File startDir, boolean includeSuffix, String projectName) {
		// Going back to step 0 before updateStep keeps updateStep off its last-step branch, so no
		// paths are built from stale input during a reset.
		currentStep = 0;
		updateStep();
		fileChooser.setSelectedFile(startDir);
		fileChooser.setCurrentDirectory(startDir);
		if (projectName != null) {
			nameField.setText(projectName);
		} else {
			nameField.setText("");
		}
		appendSuffixCheck.setSelected(suffixSelected);
		// The template combo is not touched here, so the fields reload from whatever template is
		// currently selected.
		loadFieldsFromTemplate();
		showAllFieldsCheck.setSelected(false);
		updateFieldVisibility();
		openAfterCheck.setSelected(includeSuffix);
		generateCheck.setSelected(false);
	}
	
	// Reimplemented method that selects the name field.
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Focus is requested before the window is shown, and any existing name is selected so
			// that typing replaces it.
			nameField.requestFocusInWindow();
			if (nameField.getText().length() > 0) {
				nameField.selectAll();
			}
		}
		super.setVisible(visible);
	}
	
	private FormPanel buildTypePanel(boolean preselectTemplate) {
		FormPanel typePanel = new FormPanel();
		typePanel.addLabel(stringTable[32], 768);
		templateCombo = new FixedSizeComboBox<>(stringTable[35]);
		for (ItemTable table : templates) {
			templateCombo.addItem(table);
		}
		if (preselectTemplate) {
			selectedTemplate = templates[1];
		} else {
			selectedTemplate = templates[0];
		}
		templateCombo.setSelectedItem(selectedTemplate);
		// Reselecting the current template returns early, so values the user has already typed
		// into the fields are not overwritten.
		templateCombo.addActionListener(event -> {
			ItemTable table = SwingHelper.getSelectedValue(templateCombo);
			if (table.equals(selectedTemplate)) {
				return;
			}
			selectedTemplate = table;
			loadFieldsFromTemplate();
			updateFieldVisibility();
		});
		typePanel.add(templateCombo, 33283);
		
		typePanel.addLabel(stringTable[38], 33793);
		nameField = new LabeledTextField(stringTable[38]);
		typePanel.add(nameField, 33819);
		appendSuffixCheck = new JCheckBox(stringTable[23]);
		appendSuffixCheck.setToolTipText(stringTable[44]);
		appendSuffixCheck.setSelected(suffixSelected);
		typePanel.add(appendSuffixCheck, 32793);
		
		return typePanel;
	}
	
	private boolean validateNameStep() {
		// The chooser's approveSelection runs before its selected file is read, so the null check
		// sees the chooser's state after approval.
		fileChooser.approveSelection();
		if (fileChooser.getSelectedFile() == null) {
			OptionDialog.showWarning(this, stringTable[8]);
			return false;
		}
		String projectName = nameField.getText().trim();
		if (projectName.length() == 0) {
			OptionDialog.showWarning(this, stringTable[41]);
			return false;
		}
		// The trimmed name must match the whole pattern, because String.matches anchors at both
		// ends.
		if (!projectName.matches(stringTable[46])) {
			OptionDialog.showWarning(this, stringTable[22]);
			return false;
		}
		return true;
	}
	
	private boolean validateFieldsStep() {
		boolean valid = true;
		// Every field is checked, hidden ones included, and the loop stops at the first mismatch
		// so only one warning is shown.
		for (int i = 0; i < fieldSpecs.length; i++) {
			String content = fieldInputs[i].getText();
			if (!content.matches(stringTable[27])) {
				OptionDialog.showWarning(this, 
				                            stringTable[31] + fieldSpecs[i].name + stringTable[26]);
				valid = false;
				break;
			}
		}
		return valid;
	}
	
	private void clearFields() {
		for (int i = 0; i < fieldSpecs.length; i++) {
			fieldInputs[i].setText("");
		}
	}
	
	private FormPanel buildPathPanel() {
		FormPanel pathPanel = new FormPanel();
		pathPanel.addLabel(stringTable[17], 33793);
		pathField = new LabeledTextField(stringTable[17]);
		// Both path fields are read-only previews that updateStep fills from collectSettings when
		// the last page is shown.
		pathField.setEditable(false);
		pathPanel.add(pathField, 3);
		pathPanel.addLabel(stringTable[33], 33793);
		fullPathField = new LabeledTextField(stringTable[33]);
		fullPathField.setEditable(false);
		pathPanel.add(fullPathField, 3);
		openAfterCheck = new JCheckBox(stringTable[25]);
		pathPanel.add(openAfterCheck, 32769);
		generateCheck = new JCheckBox(stringTable[4]);
		pathPanel.add(generateCheck, 32769);
		pathPanel.addSpacing(97);
		pathPanel.finishLayout();
		return pathPanel;
	}
	
	private FormPanel buildFieldsPanel() {
		FormPanel fieldsPanel = new FormPanel();
		showAllFieldsCheck = new JCheckBox(stringTable[1]);
		showAllFieldsCheck.addActionListener(event -> updateFieldVisibility());
		fieldsPanel.add(showAllFieldsCheck, 32769);
		fieldLabels = new JLabel[fieldSpecs.length];
		fieldInputs = new LabeledTextField[fieldSpecs.length];
		for (int i = 0; i < fieldSpecs.length; i++) {
			NamedCount spec = fieldSpecs[i];
			fieldLabels[i] = fieldsPanel.addLabel(spec.name, 16640);
			fieldInputs[i] = new LabeledTextField(spec.name);
			fieldsPanel.add(fieldInputs[i], 11);
		}
		fieldsPanel.addButtons(stringTable[10], null, 515, 
		                                    (ActionListener) event -> {
			String cmd = event.getActionCommand();
			if (cmd.equals(stringTable[45])) {
				loadFieldsFromTemplate();
			} else if (cmd.equals(stringTable[28])) {
				clearFields();
			}
		});
		fieldsPanel.addSpacing(97);
		fieldsPanel.finishLayout();
		return fieldsPanel;
	}
	
	private void initLayout(File startDir, boolean includeSuffix, boolean preselectTemplate, String projectName) {
		setTitle(stringTable[6]);
		FormPanel contentPanel = new FormPanel();
		setContentPane(contentPanel);
		pagesPanel = new FormPanel();
		cardLayout = new CardLayout();
		pagesPanel.setLayout(cardLayout);
		stepKeys = new String[3];
		stepTitles = new String[3];
		
		// The file step must be built first, because it creates the file chooser and the name
		// field that resetForm and collectSettings use.
		FormPanel fileStep = buildFileStep(preselectTemplate);
		pagesPanel.add(fileStep, stringTable[24]);
		stepKeys[0] = stringTable[12];
		stepTitles[0] = stringTable[2];
		
		FormPanel fieldsStep = buildFieldsPanel();
		pagesPanel.add(fieldsStep, stringTable[16]);
		stepKeys[1] = stringTable[30];
		stepTitles[1] = stringTable[21];
		
		FormPanel runStep = buildPathPanel();
		pagesPanel.add(runStep, stringTable[42]);
		stepKeys[2] = stringTable[36];
		stepTitles[2] = stringTable[5];
		
		statusLabel = new JLabel(stepTitles[0]);
		contentPanel.add(statusLabel, 33281);
		contentPanel.add(new JScrollPane(pagesPanel), 31);
		ButtonBar2 bottomPanel = contentPanel.addButtons(stringTable[19],
		                                              null, 515, 
		                                              navigationListener);
		backButton = bottomPanel.findButton(stringTable[39]);
		nextButton = bottomPanel.findButton(stringTable[0]);
		// The dialog opens on step 0, so Back starts disabled.
		backButton.setEnabled(false);
		getRootPane().setDefaultButton(nextButton);
		nextButton.requestFocusInWindow();
		
		// Runs last because it touches components from every page.
		resetForm(startDir, includeSuffix, projectName);
	}
	
	// Builds the first step of the wizard around the file chooser.
	private FormPanel buildFileStep(boolean preselectTemplate) {
		FormPanel panel = new FormPanel();
		fileChooser = new ExtendedFileChooser(DialogType.CHOOSE, null, stringTable[29]);
		FormPanel typePanel = buildTypePanel(preselectTemplate);
		// The type and name panel sits in the chooser's header, and the chooser's own buttons are
		// hidden so that the wizard's buttons drive it instead.
		fileChooser.getHeaderPanel().add(typePanel, 1415);
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.finishLayout();
		panel.add(fileChooser, 31);
		return panel;
	}
	
	private void createProject() {
		FileSet settings = collectSettings();
		// If creation fails, nothing below runs and the dialog stays open on the last page.
		if (SourceFile.create(FileSet.inputFileOf(settings), this, false, FileSet.entriesOf(settings))) {
			createdFile = FileSet.inputFileOf(settings);
			setVisible(false);
			DragEventDispatcher.notifyDragExited(FileSet.inputFileOf(settings));
			MainFrame frame = MainFrame.getInstance();
			frame.openProject(FileSet.inputFileOf(settings), frame, true, false, true, true, 
			              true);
			SourceFile file = SourceFile.forFile(FileSet.inputFileOf(settings));
			if (file != null) {
				// When the template has a title, it is written into the new file's settings under
				// key 52 at the template's level.
				if (selectedTemplate.title != null) {
					file.getSettings().set(selectedTemplate.level, 52, 
					                                selectedTemplate.title);
				}
				if (generateCheck.isSelected()) {
					file.generate(true, true, true, false);
				}
				if (openAfterCheck.isSelected()) {
					file.open(frame);
				}
			}
		}
	}
	
	private FileSet collectSettings() {
		FileSet settings = new FileSet(null);
		FileSet.setOutputFileOf(settings, fileChooser.getSelectedFile());
		String name = nameField.getText().trim();
		String suffix = SourceFile.getExtension();
		// Only a trailing extension is stripped, and only when something is left. With an
		// extension of .ext, "app.ext" becomes "app", but ".ext" is kept whole and yields
		// ".ext.ext".
		if (name.endsWith(suffix) && name.length() > suffix.length()) {
			name = name.substring(0, name.length() - suffix.length());
		}
		// When checked, a subdirectory named after the project is added under the chosen
		// directory, and the project file goes inside it.
		if (appendSuffixCheck.isSelected()) {
			FileSet.setOutputFileOf(settings, new File(FileSet.outputFileOf(settings), 
			                                                              name));
		}
		FileSet.setInputFileOf(settings, new File(FileSet.outputFileOf(settings), 
		                                                             name + suffix));
		FileSet.setEntriesOf(settings, new ArrayList<>());
		for (int i = 0; i < fieldSpecs.length; i++) {
			String content = fieldInputs[i].getText().trim();
			// Blank fields add no entry, so the entry list holds only the fields the user filled
			// in, in spec order.
			if (content.length() == 0) {
				continue;
			}
			FileSet.entriesOf(settings).add(new Item(fieldSpecs[i].count, content));
		}
		return settings;
	}
	
	private void updateStep() {
		statusLabel.setText(stepTitles[currentStep]);
		cardLayout.show(pagesPanel, stepKeys[currentStep]);
		backButton.setEnabled(currentStep != 0);
		// Only the last page shows the finish label on the Next button and refreshes the previews
		// from the current input.
		if (currentStep == stepKeys.length - 1) {
			nextButton.setText(finishLabel);
			FileSet settings = collectSettings();
			pathField.setText(FileSet.outputFileOf(settings).getAbsolutePath());
			fullPathField.setText(FileSet.inputFileOf(settings).getAbsolutePath());
		} else {
			nextButton.setText(stringTable[13]);
		}
	}
	
	private void loadFieldsFromTemplate() {
		for (int i = 0; i < fieldSpecs.length; i++) {
			NamedCount spec = fieldSpecs[i];
			Item item = selectedTemplate.items.get(
			                                                              spec.count);
			// A spec with no item in the template gets an empty field rather than keeping its
			// previous text.
			if (item != null) {
				fieldInputs[i].setText(item.getValue());
			} else {
				fieldInputs[i].setText("");
			}
		}
	}
	
	private void updateFieldVisibility() {
		for (int i = 0; i < fieldSpecs.length; i++) {
			// A field is shown when "show all" is checked or when the selected template has an
			// item under the field's number.
			boolean visible = showAllFieldsCheck.isSelected();
			if (!visible) {
				NamedCount spec = fieldSpecs[i];
				visible = selectedTemplate.items.get(spec.count) != null;
			}
			fieldLabels[i].setVisible(visible);
			fieldInputs[i].setVisible(visible);
		}
	}
	
	private static final String[] stringTable;
	
	private ActionListener navigationListener = e -> {
		String cmd = e.getActionCommand();
		if (cmd.equals(stringTable[0])) {
			// Next does nothing on the last page, and pages 0 and 1 must pass their checks before
			// the step advances.
			if (currentStep >= stepKeys.length - 1) {
				return;
			}
			if (currentStep == 0) {
				if (!validateNameStep()) {
					return;
				}
			} else if (currentStep == 1) {
				if (!validateFieldsStep()) {
					return;
				}
			}
			// An enabled template adds an extra step, so from page 0 the wizard jumps to page 2
			// and skips the fields page.
			if (currentStep == 0 && selectedTemplate.enabled) {
				currentStep++;
			}
			currentStep++;
			updateStep();
		} else if (cmd.equals(stringTable[43])) { 
			// Back is ignored on page 0.
			if (currentStep < 1) {
				return;
			}
			// This mirrors the skip made by Next, so that Back from page 2 with an enabled
			// template returns straight to page 0.
			if (currentStep == 2 && selectedTemplate.enabled) {
				currentStep--;
			}
			currentStep--;
			updateStep();
			// Focus goes back to Next so that Enter keeps moving the wizard forward.
			nextButton.requestFocusInWindow();
		} else if (cmd.equals(stringTable[37])) { 
			setVisible(false);
		} else if (cmd.equals(finishLabel)) {
			createProject();
		}
	};
	
	private static char[] toXorKey(String chunk) {
		char[] chars = chunk.toCharArray();
		// Only a chunk of length one has its single character XORed with 0x5d, and longer chunks
		// are returned unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x5d;
		}
		return chars;
	}
	
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// The mask depends on the character's position modulo 7. For example, index 9 gives 9
			// % 7 = 2 and so mask 61, which is combined with the key before the XOR.
			int bitMask = switch (i % 7) {
				case 0 -> 31;
				case 1 -> 2;
				case 2 -> 61;
				case 3 -> 62;
				case 4 -> 85;
				case 5 -> 126;
				default -> 93;
			};
			chars[i] = (char) (chars[i] ^ (key ^ bitMask));
		}
		// The result is interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	static {
		String[] strings = new String[48];
		// Every slot starts non-null, so lookups into the table never return null.
		java.util.Arrays.fill(strings, "");
		int stringCounter = 0;
		String segmentChunk = "";
		int segmentLength = "".length();
		int chunkLength = 4;
		int segmentIndex = -1;
		int shiftAmount = 77;
		boolean secondSegment = false;
		// Two packed segments, each a run of length-prefixed chunks
		while (segmentLength > 0) {
			segmentIndex++;
			String currentChunk = segmentChunk.substring(segmentIndex, segmentIndex + chunkLength);
			strings[stringCounter++] = decodeString(shiftAmount, toXorKey(currentChunk));
			if ((segmentIndex += chunkLength) < segmentLength) {
				chunkLength = segmentChunk.charAt(segmentIndex);
				continue;
			}
			if (secondSegment) {
				break;
			}
			secondSegment = true;
			segmentChunk = "";
			segmentLength = "".length();
			chunkLength = 12;
			segmentIndex = -1;
			shiftAmount = 64;
		}
		stringTable = strings;
		
		// Nine specs numbered 94 to 102 in order, and they decide how many input rows the fields
		// page builds.
		fieldSpecs = new NamedCount[]{
				new NamedCount(stringTable[9], 94),
				new NamedCount(stringTable[18], 95),
				new NamedCount(stringTable[14], 96),
				new NamedCount(stringTable[40], 97),
				new NamedCount(stringTable[11], 98),
				new NamedCount(stringTable[15], 99),
				new NamedCount(stringTable[47], 100),
				new NamedCount(stringTable[3], 101),
				new NamedCount(stringTable[20], 102),
		};

		// The combo lists these four templates in this order, with index 0 as the default and
		// index 1 as the preselected option.
		templates = new ItemTable[] {
			new ClassTemplate(),
			new AnnotationTemplate(),
			new StandardItemTable(),
			new DefaultItemTable(),
		};
	}
	
	
}
