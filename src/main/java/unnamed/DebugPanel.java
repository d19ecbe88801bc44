package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DebugPanel extends TextEditorPanel {
   private static KeyStroke shortcutKey;
   private

   boolean active;
   private JButton actionButton;
   private ActionMenuItem firstMenuItem;
   private ActionMenuItem secondMenuItem;
   private ActionMenuItem thirdMenuItem;
   private ActionMenuItem fourthMenuItem;
   private ActionListener listener = (event) -> {
      handleAction(event);
   };
   private static final String[] strings3;
   
   public DebugPanel(String menuTitle) {
      this.initialize(menuTitle, false, false, false, false);
      InputMap inputMap = this.getInputMap(1);
      ActionMap actionMap = this.getActionMap();
      inputMap.put(shortcutKey, strings3[6]);
      actionMap.put(strings3[11], new KeyBinder(strings3[13], this.listener));
      this.setActive(false);
   }
   
   @Override
   public JPanel createHeaderPanel() {
      FormPanel panel = new FormPanel();
      String[] texts = strings3;
      this.actionButton = new JButton(texts[1]);
      this.actionButton.setDefaultCapable(false);
      this.actionButton.setRequestFocusEnabled(false);
      this.actionButton.addActionListener(this.listener);
      panel.add(this.actionButton, 515);
      JButton button = panel.addButton(texts[3], 3, this.listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      button = panel.addButton(texts[5], 4115, this.listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      panel.finishLayout();
      return panel;
   }
   
   @Override
   public List<JMenuItem> getMenuItems() {
      String[] texts = strings3;
      this.fourthMenuItem = new ActionMenuItem(65535, texts[14], '\u0000', null, 69, SwingHelper.platformFlags, null);
      this.fourthMenuItem.addActionListener(this.listener);
      this.thirdMenuItem = new ActionMenuItem(65535, texts[0], '\u0000', null, 73, SwingHelper.platformFlags, null);
      this.thirdMenuItem.addActionListener(this.listener);
      this.secondMenuItem = new ActionMenuItem(65535, texts[7], '\u0000', null, 68, 128, texts[10]);
      this.secondMenuItem.addActionListener(this.listener);
      this.firstMenuItem = new ActionMenuItem(65535, texts[8], 'o', null, 90, 128, null);
      this.firstMenuItem.addActionListener(this.listener);
      List<JMenuItem> menuItems = new ArrayList();
      menuItems.add(this.fourthMenuItem);
      menuItems.add(this.thirdMenuItem);
      menuItems.add(this.firstMenuItem);
      menuItems.add(this.secondMenuItem);
      return menuItems;
   }
   
   public void setActive(boolean active) {
      this.active = active;
      this.actionButton.setEnabled(this.active);
      this.firstMenuItem.setEnabled(this.active);
      this.fourthMenuItem.setEnabled(this.active);
      this.thirdMenuItem.setEnabled(this.active);
      this.secondMenuItem.setEnabled(this.active);
      if (this.active) {
         this.getInputMap(1).put(shortcutKey, strings3[11]);
         this.editor.activate();
      } else {
         this.getInputMap(1).remove(shortcutKey);
      }
   }
   
   @Override
   protected boolean handleAction(ActionEvent event) {
      if (super.handleAction(event)) {
         return true;
      } else {
         String actionCommand = event.getActionCommand();
         if (actionCommand.startsWith(strings3[4]) && this.active) {
            ClassPathRegistry.getInstance().start(ToolMode.NONE, this);
         } else {
            String[] texts = strings3;
            if (actionCommand.equals(texts[12])) {
               MainFrame.showHelp(texts[9], this);
            } else if (actionCommand.equals(strings3[2]) && this.active) {
               if (!this.firstMenuItem.isEnabled()) {
                  return true;
               }

               this.firstMenuItem.setEnabled(false);
               this.thirdMenuItem.setEnabled(false);
               this.secondMenuItem.setEnabled(false);
               this.getInputMap(1).remove(shortcutKey);
               this.editor.sendSignal(1);
               ClassPathRegistry.getInstance().finish();
            } else if (actionCommand.equals(strings3[15]) && this.active) {
               if (!this.thirdMenuItem.isEnabled()) {
                  return true;
               }

               this.editor.sendSignal(0);
            } else {
               MainFrame.getInstance().dispatchAction(event);
            }
         }

         return true;
      }
   }
   
   private static char[] toXorChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x7f;
      }

      return chars;
   }
   
   private static String decryptString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 58;
               break;
            case 1:
               mask = 114;
               break;
            case 2:
               mask = 61;
               break;
            case 3:
               mask = 20;
               break;
            case 4:
               mask = 16;
               break;
            case 5:
               mask = 64;
               break;
            default:
               mask = 127;
               break;
         }

         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
   
   // Decodes the string table in two passes with different keys.
   static {
      String[] decoded = new String[16];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String encoded = "";
      int length = ""
            .length();
      char chunkLength = '\n';
      int pos = -1;
      outer: while (length > 0) {
         int key = 41;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String text = decryptString(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u000b';
                  pos = -1;
                  break;
            }
            key = 59;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings3 = decoded;
      shortcutKey = KeyStroke.getKeyStroke(68, 128);
   }
}
