/*
 * An internal frame whose behavior is shared with a DesktopManager, which holds the maximized
 * flag, frame icon and focus policy. Maximizing under a BasicInternalFrameUI removes the title
 * pane, and restoring rebuilds it through updateUI(). updateUI() also re-applies the maximized
 * state and locates the title label and icon size, and updateIconSize() uses these to size the
 * manager's frame icon. Focus cycling goes to adjacent frames through DesktopManager.frameCycle
 * before it falls back to the enclosing focus cycle root. Selection, maximize and focus changes
 * are reported to DesktopManager.frameHandler only when the manager is DesktopManager.current.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthInternalFrameUI;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.plaf.synth.SynthUI;

public class DesktopInternalFrame extends JInternalFrame {
    final DesktopManager desktopManager;
    /**
     * Records whether the frame was maximized when it was iconified, so that de-iconifying can
     * maximize it again.
     */
    private boolean wasMaximizedBeforeIcon;

    public DesktopInternalFrame(DesktopManager manager, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
       // set before the superclass constructor, which already calls updateUI()
       this.desktopManager = manager;
       super(title, resizable, closable, maximizable, iconifiable);
       this.setFocusTraversalPolicy(manager.focusPolicy);
       // When the frame becomes shown or hidden, the frame cycle is told about it so that its list
       // of frames stays current.
       this.addHierarchyListener(e -> 
       {
         if((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0L) {
           DesktopManager.frameCycle.hierarchyChanged(manager.hierarchyTarget);
         }
       });
       SwingHelper.installTabKeys(this);
       var rootPane = this.getRootPane();
       var inputMap = rootPane.getInputMap(1);
       var actionMap = rootPane.getActionMap();
       // Key code 9 is VK_TAB, and 64 | 128 is SHIFT_DOWN_MASK | CTRL_DOWN_MASK. Input-map
       // condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Ctrl+Shift+Tab steps to the
       // previous frame from anywhere inside this frame.
       var keyStroke = KeyStroke.getKeyStroke(9, 64 | 128); // SHIFT + CONTROL
       var previousAction = new PreviousFrameAction(this, manager);
       inputMap.put(keyStroke, decodedStrings[1]);
       actionMap.put(decodedStrings[2], previousAction);
       // Ctrl+Tab is bound in the same way to step to the next frame.
       keyStroke = KeyStroke.getKeyStroke(9, 128);
       var nextAction = new NextFrameAction(this, manager);
       inputMap.put(keyStroke, decodedStrings[3]);
       actionMap.put(decodedStrings[6], nextAction);
    }

    @Override
    public void setIcon(boolean iconify) throws PropertyVetoException {
        // A call that does not change the state returns early, so it cannot overwrite the
        // remembered maximized flag.
        if(iconify == this.isIcon()) {
            return;
        }
        else {
            if(iconify) {
                this.wasMaximizedBeforeIcon = this.isMaximum();
            }
            super.setIcon(iconify);
            // For example, a frame that is maximized, then iconified, then de-iconified ends
            // maximized again, because the flag was captured before super.setIcon(true).
            if((!iconify) && this.wasMaximizedBeforeIcon) {
               this.setMaximum(true);
               return;
            }
        }
    }

    /**
     * Marks this frame selected without the normal JInternalFrame selection path, firing the
     * vetoable change, the property change and an internal-frame event itself.
     */
    public void setSelectedState() throws PropertyVetoException {
         // only select when the current frame shares this frame's desktop pane
         if (DesktopManager.current != null) {
           if (DesktopManager.current.internalFrame != null) {
             if (DesktopManager.current.internalFrame.getDesktopPane() != this.getDesktopPane()) {
               return;
             }
           }
         }
         // A veto throws PropertyVetoException here, before isSelected changes, so a vetoed call
         // leaves the frame unselected.
         this.fireVetoableChange(decodedStrings[4], Boolean.FALSE, Boolean.TRUE);
         this.isSelected = true;
         this.firePropertyChange(decodedStrings[5], Boolean.FALSE, Boolean.TRUE);
         // isSelected was set just above, so 25554 (INTERNAL_FRAME_ACTIVATED) is fired; 25555
         // would be INTERNAL_FRAME_DEACTIVATED.
         if(this.isSelected) {
             this.fireInternalFrameEvent(25554);
         }
         else {
             this.fireInternalFrameEvent(25555);
         }

         this.repaint();
    }

    @Override
    public void setMaximum(boolean maximize) throws PropertyVetoException {
        var ui = this.getUI();
        if((ui instanceof BasicInternalFrameUI)) {
         // if true, make it fill the entire desktop.
         if(maximize) {
             // The flag is set before super.setMaximum, so listeners reacting to the maximize
             // already see it, and the title pane is removed so that a maximized frame shows no
             // title bar.
             this.desktopManager.maximized = true;
             ((BasicInternalFrameUI)ui).setNorthPane((JComponent)null);
             super.setMaximum(maximize);
             if(DesktopManager.current == this.desktopManager) {
                 DesktopManager.frameHandler.maximizedChanged(this.desktopManager, this.desktopManager.maximized);
             }
         }
         else {
             // super.setMaximum(false) must run before updateUI(). Otherwise updateUI() would
             // still see isMaximum() as true and would maximize the frame again.
             super.setMaximum(maximize);
             this.desktopManager.maximized = false;
             if(DesktopManager.current == this.desktopManager) {
                 DesktopManager.frameHandler.maximizedChanged(this.desktopManager, false);
             }
             this.updateUI();
         }

         this.revalidate();
      } else {
         super.setMaximum(maximize);
      }
 
      // Each un-maximize, with or without a BasicInternalFrameUI, also asks the manager to restore
      // its layout.
      if(!maximize) {
          this.desktopManager.restoreLayout();
      }
    }

    public Dimension getNormalSize() {
        Rectangle bounds = this.getNormalBounds();
        return new Dimension(bounds.width, bounds.height);
    }

    public void resizeTo(Dimension size) {
        this.resizeTo(size.width, size.height);
    }

    /**
     * While the frame is maximized, only its normal bounds change, so the new size takes effect
     * when the frame is restored. For example, resizeTo(400, 300) on a maximized frame leaves the
     * visible size alone and restores to 400x300.
     */
    public void resizeTo(int width, int height) {
        if(!this.isMaximum()) {
            this.setSize(width, height);
        }
        else {
            Rectangle bounds = this.getNormalBounds();
            bounds.width = width;
            bounds.height = height;
            this.setNormalBounds(bounds);
        }
    }

    public Point getNormalLocation() {
        Rectangle bounds = this.getNormalBounds();
        return new Point(((int)bounds.getX()), ((int)bounds.getY()));
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(visible) {
            // The desktop icon is hidden and disabled whenever the frame is shown, so that it does
            // not stay visible next to the open frame.
            JComponent desktopIcon = this.getDesktopIcon();
            if(desktopIcon != null) {
                desktopIcon.setVisible(false);
                desktopIcon.setEnabled(false);
            }

        }
    }

    /**
     * Brings this frame's manager to the front and moves focus into it, forward or backward.
     */
    public void updateOwner(boolean forward) {
        this.desktopManager.bringToFront();
        this.desktopManager.focusFrame(forward);
    }

    @Override
    public void transferFocusUpCycle() {
        // First tries the next frame in the cycle. If there is none, focus moves to the first
        // component of the nearest focus cycle root above the desktop pane that is showing,
        // enabled, displayable, visible and focusable. If no such component exists, the default
        // handling runs.
        JInternalFrame frame = DesktopManager.frameCycle.adjacentFrame(this.desktopManager, true);
        if((frame instanceof DesktopInternalFrame)) {
            ((DesktopInternalFrame)frame).updateOwner(true);
        }
        else {
            Container root;
            for(root = this.getDesktopPane().getFocusCycleRootAncestor(); (root != null) && (!root.isShowing() || !root.isEnabled() || !root.isDisplayable() || !root.isVisible() || !root.isFocusable()); root = root.getFocusCycleRootAncestor()) {
            }

            if(root != null) {
                Component first = root.getFocusTraversalPolicy().getFirstComponent(root);
                if(first != null) {
                    first.requestFocusInWindow();
                    return;
                }
            }

            super.transferFocusUpCycle();
        }
    }

    @Override
    public void transferFocusDownCycle() {
        // This mirrors transferFocusUpCycle, but it searches backward and focuses the last
        // component of the root instead.
        JInternalFrame frame = DesktopManager.frameCycle.adjacentFrame(this.desktopManager, false);
        if((frame instanceof DesktopInternalFrame)) {
            ((DesktopInternalFrame)frame).updateOwner(false);
        }
        else {
            Container root;
            for(root = this.getDesktopPane().getFocusCycleRootAncestor(); (root != null) && (!root.isShowing() || !root.isEnabled() || !root.isDisplayable() || !root.isVisible() || !root.isFocusable()); root = root.getFocusCycleRootAncestor()) {
            }

            if(root != null) {
                Component last = root.getFocusTraversalPolicy().getLastComponent(root);
                if(last != null) {
                    last.requestFocusInWindow();
                    return;
                }
            }

            super.transferFocusDownCycle();
        }
    }

    @Override
    public Cursor getCursor() {
        // A wait cursor, when one is active, overrides the frame's own cursor.
        Cursor cursor = WaitCursor.getWaitCursor();
        return cursor != null ? cursor:super.getCursor();
    }

    @Override
    public Insets getInsets() {
        // Zero insets while maximized, together with the skipped border below, let the content
        // fill the whole desktop.
        return !this.isMaximum() ? super.getInsets():new Insets(0, 0, 0, 0);
    }

    @Override
    public void paintBorder(Graphics graphics) {
        if(this.isMaximum()) {
            return;
        }

        super.paintBorder(graphics);
    }

    @Override
    public Icon getFrameIcon() {
        this.updateIconSize();
        return super.getFrameIcon();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        this.updateIconSize();
        super.paintComponent(graphics);
    }

    @Override
    public void updateUI() {
        // The superclass constructor calls this method, so it relies on desktopManager being
        // assigned first. A new UI installs a new title pane, so the label and icon size are
        // looked up again.
        super.updateUI();
        this.updateNorthLabel();
        if(this.desktopManager.internalFrame != null) {
            if(DesktopManager.tracksGraphicsConfig()) {
                this.desktopManager.refreshFrameIcon();
            }
        }

        // Installing a new UI restores the title pane, so a maximized frame is maximized again to
        // remove it. The flag is cleared first so that the change can be detected. When it moved
        // from false to true and this manager is current, the handler is told again here, in
        // addition to any notice from setMaximum itself.
        if(this.isMaximum()) {
            boolean wasMaximized = this.desktopManager.maximized;
            this.desktopManager.maximized = false;
            try {
                this.setMaximum(true);
            }catch (PropertyVetoException ignored) {}
            if(wasMaximized == this.desktopManager.maximized) {
                return;
            }

            if(DesktopManager.current != this.desktopManager) {
                return;
            }

            DesktopManager.frameHandler.maximizedChanged(this.desktopManager, this.desktopManager.maximized);
        }
    }

    /**
     * Clears, then fills, the cached title-pane label and the Synth icon size that
     * updateIconSize() reads. Any failed check leaves them null.
     */
    private void updateNorthLabel() {
        this.northLabel = null;
        this.iconSize = null;
        InternalFrameUI ui = this.getUI();
        if(!(ui instanceof BasicInternalFrameUI)) {
            return;
        }

        JComponent northPane = ((BasicInternalFrameUI)ui).getNorthPane();
        if((ui instanceof SynthInternalFrameUI)) {
            if(!(northPane instanceof SynthUI)) {
                return;
            }

            SynthContext context = ((SynthUI)northPane).getContext(northPane);
            SynthStyle style = context.getStyle();
            if(style == null) {
              return;
            }

            // A style value is used only when it is a Dimension, and it becomes the preferred icon
            // size.
            Object value = style.get(context, decodedStrings[0]);
            if(!(value instanceof Dimension)) {
               return;
            }

            this.iconSize = (Dimension)value;
        }

        // Only a north pane of the class named by the decoded string is searched, and the first
        // JLabel among its direct children is taken as the title label.
        Class titlePaneClass = Reflect.findClass(decodedStrings[7], null);
        if(titlePaneClass == null) {
           return;
        }

        if(!titlePaneClass.isInstance(northPane)) {
           return;
        }

        Component[] components = northPane.getComponents();
        int count = components.length;
        int index = 0;
        for(; index < count; ++index) {
            if((components[index] instanceof JLabel)) {
               this.northLabel = components[index];
               break;
            }
        }
    }

    /**
     * Chooses the square size of the frame icon. The Synth icon size is tried first, then the
     * title label's size, then 16. A candidate is the smaller of width and height and must be
     * between 1 and 128. For example, an icon size of 20x18 gives 18x18, while a label of 0x0
     * falls through to 16x16.
     */
    private void updateIconSize() {
        if(this.iconSize != null) {
            int size = Math.min(this.iconSize.width, this.iconSize.height);
            if((size > 0) && (size < 129)) {
                this.desktopManager.frameIcon.setup(size, size);
                return;
            }
        }

        if(this.northLabel != null) {
            int labelSize = Math.min(this.northLabel.getWidth(), this.northLabel.getHeight());
            if((labelSize > 0) && (labelSize < 129)) {
                this.desktopManager.frameIcon.setup(labelSize, labelSize);
                return;
            }
        }

        this.desktopManager.frameIcon.setup(16, 16);
        // The check for a changed graphics configuration runs only on the 16x16 fallback path,
        // because the earlier branches return first. It refreshes the icon when the content
        // component's configuration differs from the one the manager recorded.
        if((this.desktopManager.internalFrame != null) && (DesktopManager.tracksGraphicsConfig())) {
            GraphicsConfiguration configuration = this.desktopManager.getContentComponent().getGraphicsConfiguration();
            if((configuration == null && this.desktopManager.graphicsConfig != null) || (configuration != null && !configuration.equals(this.desktopManager.graphicsConfig))) {
                this.desktopManager.refreshFrameIcon();
            }

        }
    }

    static boolean getWasMaximized(DesktopInternalFrame frame) {
        return frame.wasMaximizedBeforeIcon;
    }

    /**
     * Returns the value it just assigned.
     */
    static boolean setWasMaximized(DesktopInternalFrame frame, boolean value) {
        return frame.wasMaximizedBeforeIcon = value;
    }

    private static final String[] decodedStrings;
    /**
     * These fields have no initializers, so values that updateNorthLabel() sets during the
     * superclass constructor are kept. An explicit "= null" would reset them after super()
     * returns.
     */
    private Component northLabel;
    private Dimension iconSize;

    static {
        String[] decoded = new String[8];
        // Every slot starts as an empty string, so a slot that is never decoded reads as "" and
        // not as null.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 39;
        int offset = -1;
        int seed = 80;
        boolean secondBlock = false;

        // Chunks are read in sequence. The first length is fixed, and each later length is the
        // character right after the previous chunk, which the pre-increment of offset then skips.
        // When one block is used up, a second block is read with its own seed and first length,
        // and after it the loop ends.
        while(length > 0) {
            offset++;
            decoded[count++] = DesktopInternalFrame.decryptString(seed,
                    DesktopInternalFrame.toMaskedChars(encoded.substring(offset, offset + chunkLength)));
            if((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }

            if(secondBlock) {
                break;
            }

            // the remaining strings come from a second block with another seed
            secondBlock = true;
            seed = 11;
            encoded = "";
            length = encoded.length();
            chunkLength = 8;
            offset = -1;
        }

        decodedStrings = decoded;
    } 

    /**
     * A chunk of a single character gets an extra XOR with 13 before the main decoding.
     */
    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] = ((char)(chars[0] ^ 13));
        }
 
        return chars;
    }

    /**
     * Each character is XORed with the seed combined with a key that cycles through seven values
     * by index mod 7. The result is interned, so equal strings share one instance.
     */
    private static String decryptString(int seed, char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            int key;
            switch(index % 7) { 
            case 0: {
               key = 83;
               break;
            }
    
            case 1: {
               key = 41;
               break;
            }
    
            case 2: {
               key = 7;
               break;
            }
    
            case 3: {
               key = 74;
               break;
            }
    
            case 4: {
               key = 75;
               break;
            }
    
            case 5: {
               key = 47;
               break;
            }
            
            default: {
                key = 13;
            }
            }
 
            chars[index] = ((char)(chars[index] ^ (seed ^ key)));
        }
 
        return new String(chars).intern();
    } 
}
