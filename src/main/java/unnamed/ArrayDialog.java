package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ArrayDialog extends FormPanel {
   private static String[] buttonLabels;
   private HistoryComboBox pathBox;
   private HistoryComboBox inputBox;
   private JComboBox<ContentType> typeCombo;
   private JCheckBox optionCheck;
   private JComboBox<FoldMode> foldCombo;
   private JComboBox<DisplayFormat> formatCombo;
   private JDialog dialog;
   private JLabel statusLabel;
   private JButton runButton;
   private SelectionCallback listener;
   ActionListener actionHandler = (event) -> {
      String command = event.getActionCommand();
      if (command.equals(strings[8])) {
         this.dialog.setVisible(false);
      } else {
         if (this.listener != null) {
            this.listener.onSelect(this, command);
         }

         this.commitInputs();
      }
   };
   private static final String[] strings;

   public ArrayDialog(Frame frame, String path, SelectionCallback callback) {
      if (frame == null) {
         this.statusLabel = (JLabel)this.add(new InfoLabel(strings[11]), 33283);
      }

      String label = strings[4];
      this.addLabel(label, 33793);
      this.pathBox = new ConfigurableRefreshPanel(this, true, strings[24]);
      this.add(new ComboBoxPanel(this.pathBox), 11);
      label = strings[5];
      this.addLabel(label, 33793);
      this.inputBox = new HistoryComboBox(true, label);
      this.add(new ComboBoxPanel(this.inputBox), 11);
      this.optionCheck = this.addCheckBox(strings[22], 33793, true);
      String typeLabel = strings[10];
      this.addLabel(typeLabel, 33024);
      this.typeCombo = new LabeledComboBox<>(strings[23]);
      ContentType[] types = ContentType.values();
      int typeCount = types.length;

      for(int index = 0; index < typeCount; ++index) {
         ContentType type = types[index];
         this.typeCombo.addItem(type);
      }

      this.add(this.typeCombo, 26);
      this.typeCombo.addActionListener((event) -> {
         this.updateRunButton();
      });
      this.addSpacing(33);
      String formatLabel = strings[1];
      this.addLabel(formatLabel, 33024);
      this.formatCombo = new LabeledComboBox<>(strings[7]);
      DisplayFormat[] formats = DisplayFormat.values();
      int formatCount = formats.length;

      for(int index = 0; index < formatCount; ++index) {
         DisplayFormat format = formats[index];
         this.formatCombo.addItem(format);
      }

      this.add(this.formatCombo, 26);
      this.addSpacing(33);
      String foldLabel = strings[16];
      this.addLabel(foldLabel, 33024);
      this.foldCombo = new LabeledComboBox<>(strings[3]);
      this.foldCombo.addItem(FoldMode.UNFOLD);
      this.foldCombo.addItem(FoldMode.STOP);
      this.foldCombo.addItem(FoldMode.SKIP);
      this.add(this.foldCombo, 26);
      this.addSpacing(33);

      int buttonIndex;
      for(buttonIndex = 0; buttonIndex < buttonLabels.length; ++buttonIndex) {
         JButton button = this.addButton(buttonLabels[buttonIndex], 19 | (buttonIndex < buttonLabels.length - 1 ? 1024 : 0), this.actionHandler);
         button.setDefaultCapable(false);
         button.setMargin(new Insets(0, 0, 0, 0));
         if (buttonLabels[buttonIndex].equals(strings[17])) {
            this.runButton = button;
         }
      }

      JButton extraButton = this.addButton(strings[14], 19, this.actionHandler);
      extraButton.setDefaultCapable(false);
      extraButton.setMargin(new Insets(0, 0, 0, 0));
      if (frame != null) {
         extraButton = this.addButton(strings[19], 17, this.actionHandler);
         extraButton.setMargin(new Insets(0, 0, 0, 0));
      }

      if (frame != null) {
         this.dialog = new SolsaVoDialog(frame);
         this.dialog.getContentPane().add(this);
         this.dialog.pack();
      } else {
         JPanel filler = new JPanel(false);
         this.add(filler, 71);
         FocusTracker.register(this);
      }

      this.finishLayout();
      this.updateTitle(path);
      this.setListener(callback);
   }

   public void updateEnabledState() {
      if (this.listener != null) {
         this.typeCombo.setEnabled(this.listener.isEnabled());
         this.updateRunButton();
      }

   }

   public void disposeDialog() {
      if (this.dialog != null) {
         this.dialog.dispose();
      }

   }

   public boolean isOptionChecked() {
      return this.optionCheck.isSelected();
   }

   public FoldMode getFoldMode() {
      return SwingHelper.getSelectedValue(this.foldCombo);
   }

   public String getInputText() {
      return this.inputBox.getText();
   }

   public String getPathText() {
      return this.pathBox.getText();
   }

   public ContentType getContentType() {
      if (!this.typeCombo.isEnabled()) {
         return ContentType.PLAIN_TEXT;
      } else {
         ContentType type = SwingHelper.getSelectedValue(this.typeCombo);
         return type;
      }
   }

   public DisplayFormat getDisplayFormat() {
      DisplayFormat format = SwingHelper.getSelectedValue(this.formatCombo);
      return format;
   }

   public void focusPathField() {
      String text = ClipboardUtils.readText(this.getToolkit());
      if (text != null) {
         this.pathBox.setSelectedItem(text);
      }

      this.pathBox.getEditor().getEditorComponent().requestFocusInWindow();
      JTextField editor = (JTextField)this.pathBox.getEditor().getEditorComponent();
      editor.selectAll();
   }

   public void hideDialog() {
      this.dialog.setVisible(false);
   }

   public void showDialog() {
      this.dialog.setVisible(true);
      this.focusPathField();
   }

   public void showRelativeTo(Component component) {
      this.dialog.setLocationRelativeTo(component);
      this.dialog.setVisible(true);
      this.focusPathField();
   }

   public void updateTitle(SelectionCallback callback, String path) {
      if (callback == this.listener) {
         this.updateTitle(path);
      }

   }

   public void updateTitle(String path) {
      String title = strings[4];
      if (path != null) {
         File file = new File(path);
         String description = FileUtils.getParentPath(file);
         if (description != null) {
            title = strings[12] + file.getName() + strings[18] + description;
         } else {
            title = strings[6] + file.getName();
         }
      }

      if (this.dialog != null) {
         this.dialog.setTitle(title);
      } else if (this.statusLabel != null) {
         this.statusLabel.setText(title);
      }

   }

   public void setListener(SelectionCallback callback) {
      this.listener = callback;
      this.updateEnabledState();
   }

   void addEditorKeyListener(JComboBox<?> box) {
      box.getEditor().getEditorComponent().addKeyListener(new EnterKeyListener(this));
   }

   private void updateRunButton() {
      ContentType type = SwingHelper.getSelectedValue(this.typeCombo);
      this.runButton.setEnabled(!this.typeCombo.isEnabled() || type == ContentType.PLAIN_TEXT);
   }

   private void commitInputs() {
      this.pathBox.commitEntry();
      this.inputBox.commitEntry();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 71;
      }

      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      int length = chars.length;
      int pos = 0;

      while(pos < length) {
         char c = chars[pos];
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 51;
               break;
            case 1:
               mask = 74;
               break;
            case 2:
               mask = 90;
               break;
            case 3:
               mask = 91;
               break;
            case 4:
               mask = 95;
               break;
            case 5:
               mask = 26;
               break;
            default:
               mask = 71;
         }

         chars[pos] = (char)(c ^ (key ^ mask));
         ++pos;
      }

      return (new String(chars)).intern();
   }

   // Decodes the string table in two passes with different keys.
   static {
      String[] decoded = new String[25];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u000f';
      int pos = -1;

      outer:
      while(encodedLength > 0) {
         int key = 104;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String value = decodeString(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }

                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }

                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\f';
                  pos = -1;
                  break;
            }

            key = 22;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
      buttonLabels = new String[]{strings[4], strings[13], strings[20], strings[2], strings[21], strings[9], strings[15], strings[0]};
   }
}
