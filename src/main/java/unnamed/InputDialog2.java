/*
 * Shows a dialog asking for a name, prefilled with the given text, and returns the accepted name
 * or null. An OK press rejects an empty name, a name the validator reports an error for, and a
 * name the validator says is taken. Each rejection shows a warning and leaves the dialog open.
 * Only a name that passes all three checks disposes the dialog and is returned. Cancel, or closing
 * the window, yields null. The dialog's texts come from a nine-entry message table unpacked when
 * the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public final class InputDialog2 {
   private static final String[] messages;

   private InputDialog2() {
   }

   public static String showInputDialog(Component parent, String text, NameValidator validator) {
      SolsaVoDialog dialog = SolsaVoDialog.createDialog(SwingHelper.getActiveWindow(parent), true);
      // Value 2 is DISPOSE_ON_CLOSE, so closing the window ends the dialog without any button
      // action and leaves the result null.
      dialog.setDefaultCloseOperation(2);
      String[] messages = InputDialog2.messages;
      dialog.setTitle(messages[2]);
      Container contentPane = dialog.getContentPane();
      FormPanel fp = new FormPanel();
      fp.addLabel(messages[4], 1547);
      JTextField textField = new LabeledTextField(messages[6]);
      fp.add(textField, 3);
      contentPane.add(fp);
      // A one-element array lets the lambda store its result, since a lambda cannot assign to a
      // local of the enclosing method. Each button press overwrites it.
      final String[] result = new String[1];
      fp.addButtons(messages[7], messages[8], 515, (evt) -> {
         result[0] = handleAction(evt, dialog, validator, textField);
      });
      fp.finishLayout();
      // The text is set after the form is laid out and before pack, so the dialog is sized with
      // the field already filled.
      textField.setText(text);
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);
      // Holds whatever the last button action stored; it is null if the window was closed or the
      // last press was rejected.
      return result[0];
   }

   /**
    * Matches the action command against message 1 for acceptance and message 3 for cancelling. Any
    * other command returns null and leaves the dialog open.
    */
   private static String handleAction(ActionEvent evt, JDialog dialog, NameValidator validator, JTextField textField) {
      String actionCommand = evt.getActionCommand();
      if (actionCommand.equals(messages[1])) {
         String name = textField.getText();
         // This test runs before the validator, so the validator never sees an empty name; a name
         // made only of spaces passes it.
         if (name.length() == 0) {
            OptionDialog.showWarning(dialog, messages[5]);
            return null;
         } else {
            String error = validator.errorFor(name);
            if (error != null) {
               OptionDialog.showWarning(dialog, error);
               return null;
            } else if (validator.isTaken(name)) {
               OptionDialog.showWarning(dialog, messages[0]);
               return null;
            } else {
               dialog.dispose();
               return name;
            }
         }
      } else if (actionCommand.equals(messages[3])) {
         dialog.dispose();
         return null;
      } else {
         return null;
      }
   }

   // Decodes one obfuscated string constant.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x5e;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 68;
            break;
         case 1:
            mask = 46;
            break;
         case 2:
            mask = 3;
            break;
         case 3:
            mask = 65;
            break;
         case 4:
            mask = 27;
            break;
         case 5:
            mask = 65;
            break;
         default:
            mask = 94;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // Two packed runs fill this table in order; count is not reset between them, so the second
      // run's entries follow the first run's.
      String[] decoded = new String[9];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '"';
      int pos = -1;

      while(length > 0) {
         ++pos;
         String value = decode(15, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      // the remaining messages are packed separately with another key
      packed = "";
      length = "".length();
      chunk = '\t';
      // pos goes back to -1 so the second run reads from the start of its own packed text, with a
      // first chunk length of 9.
      pos = -1;

      while(length > 0) {
         ++pos;
         String value = decode(13, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      messages = decoded;
   }
}
