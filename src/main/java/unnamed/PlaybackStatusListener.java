/*
 * Carries run events back to an editor tab: starting a run, updating buttons from a flag mask,
 * showing new values, selecting a menu choice and closing. Bit 1 of the mask drives the primary
 * button and its toggle, and bit 2 drives the secondary button. Each button's accessible name
 * follows its enabled state. New values always reach the tab's display, but reach the shared
 * handler only when this tab is the active editor.
 */
package unnamed;

class PlaybackStatusListener implements EditorStatusListener {
   final EditorTab editor;
   private static final String[] strings;
   // Decodes the packed string constants in two passes with different keys.
   static {
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0014';
      int pos = -1;

      outer:
      while (true) {
         int key = 89;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String value = decodeString(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u001a';
                  pos = -1;
                  break;
            }
            key = 65;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
   }

   PlaybackStatusListener(final EditorTab editor) {
      this.editor = editor;
   }

   /**
    * prepareRun runs first. Then the main frame gets the tab's current run, run configuration,
    * target and current edit-pane content, and afterRun runs last.
    */
   @Override
   public void onRun() {
      this.editor.prepareRun();
      MainFrame.getInstance().startRun(this.editor.currentRun, this.editor.runConfig, this.editor.runTarget, this.editor, this.editor.editPane.getContent());
      this.editor.afterRun();
   }

   /**
    * The whole mask is stored on the tab before any control changes. Example: flags 3 enables both
    * buttons; flags 2 disables the primary button, clears its toggle and enables the secondary
    * one.
    */
   @Override
   public void onFlagsChanged(final int flags) {
      this.editor.stateFlags = flags;
      boolean primaryEnabled = (flags & 1) != 0;
      this.editor.primaryButton.setEnabled(primaryEnabled);
      this.editor.primaryButton.getAccessibleContext().setAccessibleName(primaryEnabled ? strings[2] : strings[3]);
      // The toggle is changed only when it disagrees with bit 1, so it always ends up matching the
      // button.
      if (primaryEnabled != this.editor.primaryToggle.isSelected()) {
         this.editor.primaryToggle.setSelected(primaryEnabled);
      }

      boolean secondaryEnabled = (flags & 2) != 0;
      this.editor.secondaryButton.setEnabled(secondaryEnabled);
      this.editor.secondaryButton.getAccessibleContext().setAccessibleName(secondaryEnabled ? strings[0] : strings[1]);
      // The full mask, not just the two bits read here, is then passed with the tab to
      // EditorTab.access$3800.
      EditorTab.access$3800(this.editor, flags);
   }

   @Override
   public void onValuesChanged(final long[] values, final boolean[] selected) {
      this.editor.valueDisplay.setValues(values, selected);
      // Only the tab that is currently active forwards its values and selection flags to
      // EditorTab.access$4400.
      if (ActiveEditorTracker.getActiveEditor() == this.editor) {
         EditorTab.access$4400(values, selected);
      }

   }

   @Override
   public void onMenuItem(final MenuChoice item) {
      // Selects the choice-box entry whose text matches the item's label.
      SwingHelper.selectByText(this.editor.choiceBox, item.getLabel());
   }

   @Override
   public void onClose() {
      this.editor.handleClose();
   }

   /**
    * A one-character string gets an extra XOR before decoding; longer strings are passed on
    * unchanged.
    */
   private static char[] toXorChars(final String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x2f;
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
               mask = 22;
               break;
            case 1:
               mask = 18;
               break;
            case 2:
               mask = 57;
               break;
            case 3:
               mask = 33;
               break;
            case 4:
               mask = 67;
               break;
            case 5:
               mask = 52;
               break;
            default:
               mask = 47;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
