/*
 * Groups the desktop pane, controlling popup panel and view for one document window.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

class DocumentWindow {
  public JDesktopPane desktop;
  public PopupPanel controller;
  public JComponent view;
}
