package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class SliderMenuItem extends FormPanel implements MenuElement, CopyableMenuElement {
   private SliderMenuItem copyItem;
   private boolean copyFlag;
   private boolean adjusting;
   private boolean dragging;
   final ScaleSetting owner;
   private static final String[] strings;

   static {
      String[] decoded = new String[2];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;

      while(encodedLength > 0) {
         pos++;
         String value = decodeString(113, toXorChars(encoded.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= encodedLength) {
            break;
         }

         chunkLength = encoded.charAt(pos);
      }

      strings = decoded;
   }

   SliderMenuItem(ScaleSetting setting) {
      this.owner = setting;
      this.setOpaque(false);
      String text = strings[0];
      this.addLabel(text, 1280);
      JSlider slider = new MenuSlider(this, 0, 40, ScaleSetting.positionOf(setting.scale), setting);
      text = strings[1];
      slider.getAccessibleContext().setAccessibleName(text);
      slider.setOpaque(false);
      this.add(slider, 1418);
      JLabel valueLabel = new JLabel();
      this.add(valueLabel, 1152);
      this.finishLayout();
      ScaleSetting.showScale(setting, valueLabel);
      slider.addChangeListener((event) -> {
         int position = slider.getValue();
         int scale = ScaleSetting.scaleAt(position);
         this.owner.setScale(scale);
      });
      ScaleListener scaleListener = (newScale) -> {
         int position = ScaleSetting.positionOf(newScale);
         if (slider.getValue() != position) {
            slider.setValue(position);
         }

         ScaleSetting.showScale(this.owner, valueLabel);
      };
      setting.listeners.add(scaleListener);
      setting.listenerMap.put(this, scaleListener);
   }

   @Override
   public Component getComponent() {
      return this;
   }

   @Override
   public MenuElement getPopupItem() {
      if (this.copyItem == null) {
         this.copyItem = new SliderMenuItem(this.owner);
         this.copyItem.copyFlag = true;
      } else {
         this.copyItem.updateUI();
      }

      return this.copyItem;
   }

   @Override
   public MenuElement[] getSubElements() {
      return new MenuElement[0];
   }

   @Override
   public void menuSelectionChanged(boolean selected) {
   }

   @Override
   public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
   }

   @Override
   public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
   }

   @Override
   public void updateUI() {
      super.updateUI();
      if (this.copyItem != null) {
         this.copyItem.updateUI();
      }

   }

   static boolean isAdjusting(SliderMenuItem item) {
      return item.adjusting;
   }

   static boolean setAdjusting(SliderMenuItem item, boolean value) {
      return item.adjusting = value;
   }

   static boolean isDragging(SliderMenuItem item) {
      return item.dragging;
   }

   static boolean setDragging(SliderMenuItem item, boolean value) {
      return item.dragging = value;
   }

   static boolean isCopyFlag(SliderMenuItem item) {
      return item.copyFlag;
   }

   static SliderMenuItem getCopyItem(SliderMenuItem item) {
      return item.copyItem;
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 61;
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
               mask = 3;
               break;
            case 1:
               mask = 15;
               break;
            case 2:
               mask = 49;
               break;
            case 3:
               mask = 47;
               break;
            case 4:
               mask = 2;
               break;
            case 5:
               mask = 38;
               break;
            default:
               mask = 61;
         }

         chars[pos] = (char)(c ^ (key ^ mask));
         ++pos;
      }

      return (new String(chars)).intern();
   }
}
