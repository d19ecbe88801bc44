package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class ConsolePanel extends TextEditorPanel {
   private ActionListener actionListener;
   private boolean active;
   private boolean connected;
   private JButton sendButton;
   private AccessToggle accessToggle;
   private JButton infoButton;
   private ActionMenuItem firstMenuItem;
   private ActionMenuItem secondMenuItem;
   private MenuCheckItem firstOptionItem;
   private MenuCheckItem secondOptionItem;
   private ActionMenuItem firstShortcutItem;
   private ActionMenuItem secondShortcutItem;
   private boolean flag;
   private static final String[] strings2;
   
   public ConsolePanel(String menuTitle, ActionListener listener) {
      this.actionListener = listener;
      this.initialize(menuTitle, true, true, true, true);
      this.setInteractive(false);
   }
   
   public boolean isAccessOff() {
      return !this.accessToggle.isOn();
   }
   
   @Override
   public JPanel createHeaderPanel() {
      FormPanel panel = new FormPanel();
      ActionListener listener = (event) -> {
         handleAction(event);
      };
      String[] texts = strings2;
      this.firstShortcutItem = new ActionMenuItem(texts[12]);
      this.firstShortcutItem.addActionListener(listener);
      this.secondShortcutItem = new ActionMenuItem(texts[8]);
      this.secondShortcutItem.addActionListener(listener);
      this.firstOptionItem = new MenuCheckItem(texts[26], false);
      this.firstOptionItem.addActionListener(listener);
      this.secondOptionItem = new MenuCheckItem(texts[5], false);
      this.secondOptionItem.addActionListener(listener);
      this.firstMenuItem = new ActionMenuItem(65535, texts[25], '\u0000', null, 113, 0, null);
      this.firstMenuItem.addActionListener(listener);
      this.secondMenuItem = new ActionMenuItem(65535, texts[20], '\u0000', null, 113, 64, null);
      this.secondMenuItem.addActionListener(listener);
      this.sendButton = new JButton(texts[13]);
      this.sendButton.setEnabled(false);
      this.sendButton.setDefaultCapable(false);
      this.sendButton.setRequestFocusEnabled(false);
      this.sendButton.addActionListener(listener);
      panel.add(this.sendButton, 515);
      JButton button = panel.addButton(texts[27], 3, listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      button = panel.addButton(texts[10], 3, listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      this.accessToggle = new AccessToggle(texts[14], texts[6], IconFactory.getIcon(IconKind.ACCESS_OFF), IconFactory.getIcon(IconKind.ACCESS_ON), texts[21], false);
      this.accessToggle.setRolloverEnabled(false);
      this.accessToggle.setActionCommand(texts[15]);
      this.accessToggle.setRequestFocusEnabled(false);
      this.accessToggle.setMargin(new Insets(0, 0, 0, 0));
      this.accessToggle.addActionListener(listener);
      panel.add(this.accessToggle, 36864);
      this.infoButton = new InfoButton(null, IconFactory.getIcon(IconKind.INFO), texts[0]);
      this.infoButton.setActionCommand(texts[16]);
      this.infoButton.setRequestFocusEnabled(false);
      this.infoButton.setDefaultCapable(false);
      this.infoButton.setMargin(new Insets(0, 0, 0, 0));
      this.infoButton.setToolTipText(texts[18]);
      this.infoButton.addActionListener(listener);
      this.infoButton.setEnabled(false);
      panel.add(this.infoButton, 37017);
      panel.finishLayout();
      return panel;
   }
   
   public void setActive(boolean active) {
      this.active = active;
      this.sendButton.setEnabled(active);
      this.infoButton.setEnabled(active);
      if (active) {
         this.editor.activate();
      } else {
         this.getEditor().beginUpdate();
         this.insertText("\n", 144);
         this.insertText(strings2[2], 64);
         this.getEditor().endUpdate();
      }
      
   }
   
   @Override
   public List<JMenuItem> getExtraMenuItems() {
      List<JMenuItem> menuItems = new ArrayList();
      menuItems.add(this.firstShortcutItem);
      menuItems.add(this.secondShortcutItem);
      return menuItems;
   }
   
   @Override
   public List<JMenuItem> getMenuItems() {
      List<JMenuItem> menuItems = new ArrayList();
      menuItems.add(this.firstMenuItem);
      menuItems.add(this.secondMenuItem);
      menuItems.add(null);
      menuItems.add(this.firstOptionItem);
      menuItems.add(this.secondOptionItem);
      return menuItems;
   }
   
   public boolean isFlagged() {
      return this.flag;
   }
   
   public void sendLine(String text) {
      this.editor.sendText(text);
   }
   
   public void setFlag(boolean status) {
      this.flag = status;
   }
   
   public void setInteractive(boolean status) {
      this.connected = status;
   }
   
   public void setRecording(boolean record) {
      this.getEditor().setRecording(record);
   }
   
   private void resetSession() {
      this.getEditor().reset();
   }
   
   private void applyStripOptions() {
      this.getEditor().strip(EnumSet.of(EditorOption.STRIP_FIXED, EditorOption.STRIP_CSD));
   }
   
   @Override
   protected boolean handleAction(ActionEvent event) {
      if (super.handleAction(event)) {
         return true;
      } else {
         String actionCommand = event.getActionCommand();
         if (actionCommand.startsWith(strings2[11]) && this.active) {
            if (this.connected) {
               ClassPathRegistry.getInstance().resume();
            } else {
               ClassPathRegistry.getInstance().start(ToolMode.INTERACTIONS, this);
            }
            
            this.requestFocus();
         } else if (actionCommand.equals(strings2[24])) {
            this.applyStripOptions();
         } else if (actionCommand.equals(strings2[9])) {
            this.resetSession();
         } else if (actionCommand.equals(strings2[23])) {
            this.editor.clearText();
         } else if (actionCommand.equals(strings2[7])) {
            this.editor.copyText();
         } else {
            String[] texts = strings2;
            if (actionCommand.equals(texts[22])) {
               MainFrame.showHelp(texts[19], this);
            } else if (actionCommand.equals(strings2[17])) {
               this.firstOptionItem.setSelected(this.accessToggle.isOn());
            } else if (actionCommand.equals(strings2[3])) {
               this.accessToggle.setOn(this.firstOptionItem.isSelected());
            } else if (actionCommand.equals(strings2[4])) {
               this.getEditor().setWrapping(this.secondOptionItem.isSelected());
            } else if (actionCommand.equals(strings2[1])) {
               this.actionListener.actionPerformed(event);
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
         chars[0] ^= 0x17;
      }

      return chars;
   }
   
   private static String decryptString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 33;
               break;
            case 1:
               mask = 39;
               break;
            case 2:
               mask = 100;
               break;
            case 3:
               mask = 19;
               break;
            case 4:
               mask = 44;
               break;
            case 5:
               mask = 114;
               break;
            default:
               mask = 23;
               break;
         }

         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
   
   // Decodes the string table in two passes with different keys.
   static {
      String[] decoded = new String[28];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String encoded = "";
      int length = ""
            .length();
      char chunkLength = '\u0014';
      int pos = -1;
      outer: while (length > 0) {
         int key = 29;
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
                  length = ""
                        .length();
                  chunkLength = '\u0017';
                  pos = -1;
                  break;
            }
            key = 27;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings2 = decoded;
   }
}
