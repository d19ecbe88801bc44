/*
 * After each card switch, enables or disables the appearance panel's font chooser according to
 * whether that panel uses a custom font, and skips the step while no chooser exists.
 */
package unnamed;

import java.awt.CardLayout;

import javax.swing.JPanel;

class ComboCardSwitcher extends CardSwitcher {
   final AppearancePanel appearance;

   ComboCardSwitcher(AppearancePanel appearance, JPanel panel, CardLayout layout) {
      super(appearance, panel, layout);
      this.appearance = appearance;
   }

   @Override
   public void onShown() {
      if (this.appearance.fontChooser != null) {
         this.appearance.fontChooser.setActive(AppearancePanel.usesCustomFontOf(this.appearance));
      }

   }
}
