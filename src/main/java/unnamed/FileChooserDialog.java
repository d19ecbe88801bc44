/*
 * Shows a modal chooser for a file or a directory and returns the chosen one. The dialog is built
 * on the first call and reused after that. Its action listener sets the approved flag for only one
 * action command and then hides the dialog. So chooseFile returns the selected file after approval
 * and null when the dialog is closed any other way. The static block fills the constant strings
 * once, when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;

public class FileChooserDialog implements FileNode {
   /**
    * Built on the first chooseFile call. Its title, filter and selection mode are set only then
    * and kept for later calls, even if a later call passes a different title or kind.
    */
   private ExtendedFileChooser dialog;
   /**
    * Reset to false before each showing and set to true only by the listener, so a result from an
    * earlier showing never carries over.
    */
   private boolean approved;
   private static final String[] strings;
   static {
      String[] decoded = new String[3];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0010';
      int pos = -1;

      while (packedLength > 0) {
         ++pos;
         String value = decodeString(58, toXorChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      strings = decoded;
   }

   @Override
   public File chooseFile(final Component parent, final String title, final SelectionKind kind) {
      if (this.dialog == null) {
         this.dialog = new ExtendedFileChooser(DialogType.CHOOSE, parent, title, EnumSet.noneOf(ChooserOption2.class), null);
         // Only file choices get the filter. It is both added to the list and made the active
         // filter.
         if (kind != SelectionKind.DIRECTORY) {
            ConfigEntry fileFilter = new ConfigEntry(strings[1]);
            this.dialog.addChoosableFileFilter(fileFilter);
            this.dialog.setFileFilter(fileFilter);
         }

         this.dialog.setDialogTitle(strings[2] + title);
         // Being modal, showing the dialog below blocks until the listener or the user hides it,
         // so approved is read only after the dialog has closed.
         this.dialog.getDialog().setModal(true);
         this.dialog.setCurrentDirectory(LineHeights.getFile());
         if (kind == SelectionKind.DIRECTORY) {
            this.dialog.setFileSelectionMode(1);
         }

         this.dialog.addActionListener((ActionEvent e) -> {
            if (e.getActionCommand().equals(strings[0])) {
               this.approved = true;
               this.dialog.setDialogVisible(false);
            }
         });
      }

      this.approved = false;
      this.dialog.setDialogVisible(true);
      return !this.approved ? null : this.dialog.getSelectedFile();
   }

   /**
    * A one-character string gets an extra XOR before decoding; longer strings are passed on
    * unchanged.
    */
   private static char[] toXorChars(final String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x29;
      }
      return chars;
   }

   /**
    * Each char is XORed in place with key ^ mask, where the mask cycles through seven values by
    * index modulo 7. The result is interned.
    */
   private static String decodeString(final int key, final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 10;
               break;
            case 1:
               mask = 28;
               break;
            case 2:
               mask = 94;
               break;
            case 3:
               mask = 113;
               break;
            case 4:
               mask = 110;
               break;
            case 5:
               mask = 73;
               break;
            default:
               mask = 41;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
