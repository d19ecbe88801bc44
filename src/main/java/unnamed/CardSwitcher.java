/*
 * Switches a CardLayout panel to the card named by the text a combo box has just selected, then
 * calls a hook that subclasses can override to react once the card is shown.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CardSwitcher implements ItemListener {
   private CardLayout cardLayout;
   private JPanel panel;
   final AppearancePanel appearance;

   CardSwitcher(AppearancePanel appearance, JPanel panel, CardLayout layout) {
      this.appearance = appearance;
      this.panel = panel;
      this.cardLayout = layout;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // Value 1 is ItemEvent.SELECTED, so the DESELECTED event for the old item is ignored and
      // each switch runs the hook once.
      if (e.getStateChange() == 1) {
         String name = SwingHelper.getSelectedText((JComboBox)e.getSource());
         this.cardLayout.show(this.panel, name);
         this.onShown();
      }

   }

   public void onShown() {
   }
}
