package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import solsavo.ResizableIcon;

/**
 * One document window. It is docked in a desktop of the main window as a
 * {@link DesktopInternalFrame} ({@link #internalFrame}) or floats as a {@link ShortcutWindow}
 * ({@link #frame}); exactly one of the two is set. Docking and undocking hand the window's own
 * content pane and menu bar over from the one to the other, so the content survives.
 * <p>
 * The main window takes part only through the {@link WindowManagerListener} set with
 * {@link #setListener}; without one there is no desktop and the windows float.
 */
public abstract class DesktopManager {
    /** The document window that was activated last. */
    static DesktopManager current;

    /** Orders the docked windows for Ctrl+Tab. */
    static final FrameCycle frameCycle = new FrameCycle();

    /** Follows the activation, closing and maximizing of the windows. */
    static final FrameHandler frameHandler = new FrameHandler();

    /** Listens to the floating frames. */
    static final WindowListener windowListener = frameHandler;

    private static WindowManagerListener listener;

    private static final List<DesktopManager> managers = new ArrayList<>();

    /** The position text of the last closed window of each state key. */
    private static final Map<String, String> savedStates = new HashMap<>();

    ShortcutWindow frame;

    DesktopInternalFrame internalFrame;

    /** The owner of the window's dialogs: the floating frame, or the main window while docked. */
    Frame owner;

    /** True while the internal frame is maximized. */
    boolean maximized;

    /** The icon of the internal frame. */
    final ResizableIcon frameIcon;

    /** The screen the frame icon was drawn for. */
    GraphicsConfiguration graphicsConfig;

    final FocusTraversalPolicy focusPolicy = new LayoutFocusTraversalPolicy();

    /** The document of this window, the key the main window and the frame cycle know it by. */
    final DocumentView hierarchyTarget = new DocumentView(this);

    /** Items every document window puts in its menus; the first pins the window (keeps it open). */
    final JMenuItem[] sharedMenuItems;

    /** The component scroll listeners of the window are installed on. */
    final JComponent listenerOwner;

    /** A pinned window. */
    boolean persistent;

    /** The directory of the document. */
    File directory;

    private final JPanel contentPane = new JPanel();
    private final FrameListener2 iconKind;
    private final boolean dockable;
    private JMenuBar menuBar;
    private String title = "";
    private boolean desktopVisible = true;
    private boolean toolBarShown = true;
    private boolean buttonBarShown = true;
    private Rectangle internalBounds;
    private Rectangle frameBounds;
    /** True once {@link #frameBounds} holds where a floating frame was. */
    private boolean frameLocated;

    /**
     * @param directory    the directory of the document, or null
     * @param position     the bounds of the window as {@link #getPositionText()} writes them, or null
     * @param type         0 to start docked (when there is a desktop), otherwise floating
     * @param iconKind     the kind of the window's icon
     * @param dockable     0 if the window must never be docked
     * @param desktopIndex the desktop the window docks into; out of range for the active one
     */
    protected DesktopManager(String directory, String position, int type, FrameListener2 iconKind, int dockable,
            int desktopIndex) {
        this.iconKind = iconKind;
        this.dockable = dockable != 0;
        frameIcon = VariantIcon.create(iconKind, "");
        listenerOwner = contentPane;
        MenuCheckItem pinItem = new MenuCheckItem("Keep Open", 'k', false);
        pinItem.addActionListener(e -> persistent = pinItem.isSelected());
        sharedMenuItems = new JMenuItem[] {pinItem};
        managers.add(this);
        if (listener != null) {
            listener.rememberIndex(hierarchyTarget, desktopIndex);
        }
        if (type == 0 && isDesktopVisible()) {
            openInternalFrame(false);
        } else {
            openFrame();
        }
        setPathAndName(directory, position);
    }

    /** Joins the main window to the document windows (null: there is no main window). */
    public static void setListener(WindowManagerListener windowManager) {
        listener = windowManager;
    }

    public static DesktopManager getActive() {
        return current;
    }

    /** The title of a floating frame: the document's title and, after it, the main window's. */
    static String buildTitle(String title, String subtitle) {
        return subtitle == null || subtitle.isEmpty() ? title : title + " - " + subtitle;
    }

    /** True when the screens may differ in scale, so frame icons follow the screen they are on. */
    static boolean tracksGraphicsConfig() {
        return !GraphicsEnvironment.isHeadless()
                && GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length > 1;
    }

    private void openInternalFrame(boolean shown) {
        internalFrame = (DesktopInternalFrame)listener.createInternalFrame(this, shown);
        internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        internalFrame.addInternalFrameListener(frameHandler);
        internalFrame.setContentPane(contentPane);
        internalFrame.setJMenuBar(menuBar);
        internalFrame.setTitle(title);
        internalFrame.setFrameIcon(frameIcon);
        owner = listener.getFrame(hierarchyTarget);
        if (internalBounds != null) {
            internalFrame.setLocation(internalBounds.getLocation());
            internalFrame.setSize(outerSize(internalBounds.width, internalBounds.height));
        }
        // shown already when made (docking a shown window): its showing event found no internal frame yet
        frameCycle.hierarchyChanged(hierarchyTarget);
    }

    private void openFrame() {
        frame = new ShortcutWindow(title, subtitle(), focusPolicy, iconKind);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setContentPane(contentPane);
        frame.setJMenuBar(menuBar);
        owner = frame;
        if (frameBounds != null) {
            frame.setLocation(frameBounds.getLocation());
            frame.setSize(outerSize(frameBounds.width, frameBounds.height));
        }
    }

    private String subtitle() {
        return listener == null ? null : listener.getFrame(hierarchyTarget).getTitle();
    }

    /** Takes the internal frame out of its desktop. */
    private void closeInternalFrame() {
        DesktopInternalFrame old = internalFrame;
        internalBounds = innerBounds();
        old.removeInternalFrameListener(frameHandler);
        if (current == this) {
            listener.onDetached(hierarchyTarget, this);
        }
        old.dispose();
        Container parent = old.getParent();
        if (parent != null) {
            parent.remove(old);
            parent.repaint();
        }
        listener.closeDocument(hierarchyTarget);
    }

    /** Moves a floating window into its desktop. */
    public void dockToDesktop() {
        if (internalFrame != null || !isDesktopVisible()) {
            return;
        }
        ShortcutWindow old = frame;
        boolean shown = old.isVisible();
        frameBounds = innerBounds();
        frameLocated = true;
        if (internalBounds == null) {
            internalBounds = new Rectangle(frameBounds.getSize());
        }
        frame = null;
        openInternalFrame(shown);
        old.setVisible(false);
        old.dispose();
        if (shown) {
            internalFrame.setVisible(true);
            bringToFront();
        }
        updateLayout();
    }

    /** Takes a docked window out of its desktop into a frame of its own. */
    public void undockToFrame() {
        if (frame != null) {
            return;
        }
        boolean shown = internalFrame.isVisible();
        if (frameBounds == null) {
            frameBounds = innerBounds();
        }
        if (!frameLocated && internalFrame.isShowing()) {
            frameBounds.setLocation(internalFrame.getLocationOnScreen());
        }
        closeInternalFrame();
        internalFrame = null;
        openFrame();
        if (shown) {
            frame.setVisible(true);
            bringToFront();
        }
        updateLayout();
    }

    /** Takes the window off the screen; {@link #disposeWindow()} ends it. */
    public void releaseFrame() {
        if (internalFrame != null) {
            closeInternalFrame();
        } else {
            frameBounds = innerBounds();
            frameLocated = true;
            frame.setVisible(false);
            frame.dispose();
        }
    }

    /** Forgets the window after {@link #releaseFrame()}; its bounds are kept for {@link #restoreState}. */
    public void disposeWindow() {
        savedStates.put(getStateKey(), getPositionText());
        managers.remove(this);
        frameCycle.order.remove(hierarchyTarget);
        if (current == this) {
            current = null;
        }
        if (listener != null) {
            listener.forgetDocument(hierarchyTarget);
        }
    }

    /** Closes the window; {@code confirm} asks first where there is something to lose. */
    public void closeWindow(boolean confirm) {
        releaseFrame();
        disposeWindow();
    }

    /** The user closes the window (close box, Ctrl+W): the subclass decides what that means. */
    protected void onCloseRequested() {
    }

    public void onFocusChanged(boolean focused) {
    }

    protected void onActivated() {
        current = this;
        if (internalFrame != null && listener != null) {
            listener.onAttached(hierarchyTarget, this);
        }
    }

    protected void onDeactivated() {
        if (internalFrame != null && listener != null) {
            listener.onDetached(hierarchyTarget, this);
        }
    }

    /** Shows the window (with its desktop) in front, or hides it. */
    public void setWindowShown(boolean shown) {
        if (shown) {
            activate();
        } else {
            setVisibleFlag(false);
        }
    }

    public void activate() {
        if (internalFrame != null && listener != null) {
            listener.activateDocument(hierarchyTarget);
        }
        setMinimized(false);
        setVisibleFlag(true);
        bringToFront();
    }

    public void bringToFront() {
        if (frame != null) {
            frame.toFront();
            return;
        }
        internalFrame.moveToFront();
        try {
            internalFrame.setSelected(true);
        } catch (PropertyVetoException e) {
            // the frame stays as it is
        }
    }

    /** Focuses the first (or last) component of the window. */
    void focusFrame(boolean first) {
        Container root = (Container)getWindowComponent();
        Component target = first ? focusPolicy.getFirstComponent(root) : focusPolicy.getLastComponent(root);
        if (target != null) {
            target.requestFocusInWindow();
        }
    }

    public boolean isVisibleFlag() {
        return getWindowComponent().isVisible();
    }

    public void setVisibleFlag(boolean visible) {
        getWindowComponent().setVisible(visible);
    }

    public boolean isHiddenState() {
        return !isVisibleFlag();
    }

    public boolean isIconifiedState() {
        return frame != null ? (frame.getExtendedState() & Frame.ICONIFIED) != 0 : internalFrame.isIcon();
    }

    public boolean isMaximizedState() {
        return frame != null ? (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH
                : internalFrame.isMaximum();
    }

    public boolean isPinned() {
        return persistent;
    }

    public void setMinimized(boolean minimized) {
        if (frame != null) {
            int state = frame.getExtendedState();
            frame.setExtendedState(minimized ? state | Frame.ICONIFIED : state & ~Frame.ICONIFIED);
            return;
        }
        try {
            internalFrame.setIcon(minimized);
        } catch (PropertyVetoException e) {
            // the frame stays as it is
        }
    }

    public void maximize() {
        if (frame != null) {
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            return;
        }
        try {
            internalFrame.setMaximum(true);
        } catch (PropertyVetoException e) {
            // the frame stays as it is
        }
    }

    /** There is a desktop the window can dock into. */
    public boolean isDesktopVisible() {
        return dockable && desktopVisible && listener != null;
    }

    /** The desktop is shown or hidden; a docked window leaves a hidden desktop. */
    public void setDesktopVisible(boolean visible) {
        desktopVisible = visible;
        if (!visible && internalFrame != null) {
            undockToFrame();
        }
    }

    /** The frame or the internal frame, whichever holds the window now. */
    public Component getWindowComponent() {
        return frame != null ? frame : internalFrame;
    }

    public JRootPane getRootPane() {
        return frame != null ? frame.getRootPane() : internalFrame.getRootPane();
    }

    /** The window's own content pane, which goes with it from frame to internal frame. */
    public Container getContentPane() {
        return contentPane;
    }

    Component getContentComponent() {
        return contentPane;
    }

    public void installMenus(List<JMenu> menus) {
        menuBar = new JMenuBar();
        for (JMenu menu : menus) {
            menuBar.add(menu);
        }
        if (frame != null) {
            frame.setJMenuBar(menuBar);
        } else {
            internalFrame.setJMenuBar(menuBar);
        }
    }

    /** Gives the menu bar the window shows at the time of asking. */
    public Supplier<JMenuBar> createMenuBarHost() {
        return () -> menuBar;
    }

    public void setWindowTitle(String title) {
        this.title = title;
        if (frame != null) {
            frame.setTitle(buildTitle(title, subtitle()));
        } else {
            internalFrame.setTitle(title);
        }
    }

    /** The short name of the document, for lists of windows. */
    public String getDisplayName() {
        return title;
    }

    public DocumentView getOwner() {
        return hierarchyTarget;
    }

    public Rectangle getBounds() {
        return getWindowComponent().getBounds();
    }

    public void setLocation(Point location) {
        getWindowComponent().setLocation(location);
    }

    /** The room of a docked window: its desktop, or the screen when there is none. */
    public Rectangle getWindowSize() {
        JDesktopPane pane = null;
        if (internalFrame != null) {
            pane = internalFrame.getDesktopPane();
        } else if (isDesktopVisible()) {
            pane = listener.getDesktopPane(hierarchyTarget);
        }
        return pane == null ? getFrameSize() : new Rectangle(pane.getSize());
    }

    /** The room of a floating window: the usable part of its screen. */
    public Rectangle getFrameSize() {
        GraphicsConfiguration config = getWindowComponent().getGraphicsConfiguration();
        if (config == null) {
            config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration();
        }
        return SwingHelper.getUsableBounds(config);
    }

    /** The room of the window where it is now. */
    public Rectangle getScreenSize() {
        return internalFrame != null ? getWindowSize() : getFrameSize();
    }

    public void centerOnScreen() {
        Rectangle room = getScreenSize();
        if (frame != null) {
            frame.centerOn(room);
        } else {
            internalFrame.setLocation(room.x + Math.max(0, (room.width - internalFrame.getWidth()) / 2),
                    room.y + Math.max(0, (room.height - internalFrame.getHeight()) / 2));
        }
    }

    /** The normal bounds of the window, sized as its root pane. */
    private Rectangle innerBounds() {
        Rectangle bounds = frame != null ? frame.getBounds() : internalFrame.getNormalBounds();
        Component window = getWindowComponent();
        bounds.width -= window.getWidth() - getRootPane().getWidth();
        bounds.height -= window.getHeight() - getRootPane().getHeight();
        return bounds;
    }

    /** The window size that gives the root pane the given size. */
    private Dimension outerSize(int width, int height) {
        Container window = (Container)getWindowComponent();
        if (window.getWidth() == 0) {
            window.setSize(window.getPreferredSize());
        }
        window.validate();
        JRootPane root = getRootPane();
        return new Dimension(width + window.getWidth() - root.getWidth(), height + window.getHeight() - root.getHeight());
    }

    /** Sizes (inside) the window has docked and floating. */
    public void setDefaultSize(int width, int height) {
        setInternalSize(width, height);
        setFrameSize(width, height);
    }

    public void setInternalSize(int width, int height) {
        if (internalFrame != null) {
            Dimension size = outerSize(width, height);
            internalFrame.resizeTo(size.width, size.height);
        } else {
            internalBounds = new Rectangle(internalBounds == null ? new Point() : internalBounds.getLocation(),
                    new Dimension(width, height));
        }
    }

    public void setFrameSize(int width, int height) {
        if (frame != null) {
            frame.setSize(outerSize(width, height));
        } else {
            frameBounds = new Rectangle(frameBounds == null ? new Point() : frameBounds.getLocation(),
                    new Dimension(width, height));
        }
    }

    /** The normal bounds of the window as four six-digit hex numbers: x, y, width, height. */
    public String getPositionText() {
        Rectangle bounds = frame != null ? frame.getSavedBounds() : internalFrame.getNormalBounds();
        return NumberText.toHex(bounds.x, 6) + NumberText.toHex(bounds.y, 6) + NumberText.toHex(bounds.width, 6)
            + NumberText.toHex(bounds.height, 6);
    }

    /** Sets the directory of the document and the bounds given by a position text (each may be null). */
    public void setPathAndName(String path, String position) {
        if (path != null) {
            directory = new File(path);
        }
        if (position == null || !position.matches("[0-9a-fA-F]{24}")) {
            return;
        }
        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            values[i] = Integer.parseInt(position.substring(6 * i, 6 * i + 6), 16) << 8 >> 8;
        }
        Rectangle bounds = new Rectangle(values[0], values[1], values[2], values[3]);
        if (frame != null) {
            frame.setSavedBounds(bounds);
        } else if (internalFrame.isMaximum()) {
            internalFrame.setNormalBounds(bounds);
        } else {
            internalFrame.setBounds(bounds);
        }
    }

    /** Brings the window back on screen after its bounds were set. */
    public void refreshDisplay() {
        if (frame != null) {
            frame.keepOnScreen();
        }
        getRootPane().revalidate();
        getRootPane().repaint();
    }

    /** The key the bounds of this kind of window are kept under when it closes. */
    public String getStateKey() {
        return getClass().getName();
    }

    /** Gives the window the bounds of the last closed window of the key. */
    public void restoreState(String key) {
        String position = savedStates.get(key);
        if (position != null) {
            setPathAndName(null, position);
            refreshDisplay();
        }
    }

    public void packWindow() {
        if (frame != null) {
            frame.pack();
        } else {
            internalFrame.pack();
        }
    }

    /** Prints the content of the window on one page, scaled down to fit. */
    public void printContents() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((graphics, format, page) -> {
            if (page > 0) {
                return Printable.NO_SUCH_PAGE;
            }
            Graphics2D g = (Graphics2D)graphics;
            g.translate(format.getImageableX(), format.getImageableY());
            double scale = Math.min(1, Math.min(format.getImageableWidth() / contentPane.getWidth(),
                    format.getImageableHeight() / contentPane.getHeight()));
            g.scale(scale, scale);
            contentPane.printAll(g);
            return Printable.PAGE_EXISTS;
        });
        if (!job.printDialog()) {
            return;
        }
        try {
            job.print();
        } catch (PrinterException e) {
            OptionDialog.showError(getRootPane(), e.getMessage());
        }
    }

    /** SINGLE while the window fills its desktop. */
    public LayoutMode getLayoutMode() {
        return internalFrame != null && internalFrame.isMaximum() ? LayoutMode.SINGLE : LayoutMode.MULTIPLE;
    }

    public boolean isToolBarShown() {
        return toolBarShown;
    }

    public boolean isButtonBarShown() {
        return buttonBarShown;
    }

    /** Lets the user choose the bars the window shows. */
    public void showSettings() {
        JCheckBox toolBarBox = new JCheckBox("Show the tool bar", toolBarShown);
        JCheckBox buttonBarBox = new JCheckBox("Show the button bar", buttonBarShown);
        if (JOptionPane.showConfirmDialog(getRootPane(), new Object[] {toolBarBox, buttonBarBox}, "Window Settings",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        toolBarShown = toolBarBox.isSelected();
        buttonBarShown = buttonBarBox.isSelected();
        updateLayout();
    }

    /** Lays the window out again after its bars or its place changed. */
    public void updateLayout() {
        updateToolBarVisibility();
        updateButtonBar();
        contentPane.revalidate();
        contentPane.repaint();
    }

    /** Shows or hides the tool bar ({@link #isToolBarShown()}). */
    public void updateToolBarVisibility() {
    }

    /** Places the button bar; then {@link #updateToolBars()}. */
    public void updateButtonBar() {
        updateToolBars();
    }

    /** The active docked window tells the main window again, which takes over its bars. */
    public void updateToolBars() {
        if (current == this && internalFrame != null && listener != null) {
            listener.onAttached(hierarchyTarget, this);
        }
    }

    /** The internal frame is no longer maximized. */
    void restoreLayout() {
        updateLayout();
    }

    /** The frame icon is drawn again for the screen of the window. */
    void refreshFrameIcon() {
        graphicsConfig = contentPane.getGraphicsConfiguration();
        if (internalFrame != null) {
            internalFrame.repaint();
        }
    }

    /** Sets the default size of the window from its room ({@link #getScreenSize()}). */
    protected void computeDefaultSize() {
        Rectangle room = getScreenSize();
        setDefaultSize(room.width / 2, room.height / 2);
    }

    /** The status line the main window shows for the active window, or null. */
    protected JComponent createStatusBar() {
        return null;
    }

    /** The button bar the main window shows for the active window, or null. */
    protected JToolBar getButtonBar() {
        return null;
    }

    /** More components for the main window's tool bar. */
    public List<Component> getExtraComponents() {
        return Collections.emptyList();
    }

    /** The text that opens the window again in the next session, or null. */
    protected StringBuilder buildSessionText() {
        return null;
    }

    /** True if the window is opened again in the next session. */
    public boolean isRestorable() {
        return false;
    }

    /** Orders the showing docked windows as they appeared, for Ctrl+Tab and Ctrl+Shift+Tab. */
    static final class FrameCycle {
        final List<DocumentView> order = new ArrayList<>();

        /** The internal frame of the document was shown or hidden. */
        void hierarchyChanged(DocumentView doc) {
            order.remove(doc);
            DesktopInternalFrame internal = doc.manager.internalFrame;
            if (internal != null && internal.isShowing()) {
                order.add(doc);
            }
        }

        /** The next (or previous) showing internal frame of the same desktop, or null. */
        JInternalFrame adjacentFrame(DesktopManager manager, boolean forward) {
            if (manager.internalFrame == null) {
                return null;
            }
            JDesktopPane pane = manager.internalFrame.getDesktopPane();
            List<JInternalFrame> frames = new ArrayList<>();
            for (DocumentView doc : order) {
                DesktopInternalFrame internal = doc.manager.internalFrame;
                if (internal != null && internal.getDesktopPane() == pane) {
                    frames.add(internal);
                }
            }
            int index = frames.indexOf(manager.internalFrame);
            if (index < 0 || frames.size() < 2) {
                return null;
            }
            return frames.get((index + (forward ? 1 : frames.size() - 1)) % frames.size());
        }
    }

    /** Passes the events of the frames and internal frames on to their windows. */
    static final class FrameHandler extends WindowAdapter implements InternalFrameListener {
        /** The active internal frame was maximized or restored. */
        void maximizedChanged(DesktopManager manager, boolean maximized) {
            manager.updateLayout();
        }

        /** A floating frame takes the focus keys of the internal frames: Ctrl+Tab is left to its bindings. */
        void installRootPane(JRootPane rootPane) {
            SwingHelper.installTabKeys(rootPane);
        }

        private static DesktopManager of(Window window) {
            for (DesktopManager manager : managers) {
                if (manager.frame == window) {
                    return manager;
                }
            }
            return null;
        }

        private static DesktopManager of(InternalFrameEvent e) {
            DesktopManager manager = ((DesktopInternalFrame)e.getInternalFrame()).desktopManager;
            return manager.internalFrame == e.getInternalFrame() ? manager : null;
        }

        @Override
        public void windowActivated(WindowEvent e) {
            DesktopManager manager = of(e.getWindow());
            if (manager != null) {
                manager.onActivated();
            }
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            DesktopManager manager = of(e.getWindow());
            if (manager != null) {
                manager.onDeactivated();
            }
        }

        @Override
        public void windowClosing(WindowEvent e) {
            DesktopManager manager = of(e.getWindow());
            if (manager != null) {
                manager.onCloseRequested();
            }
        }

        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
            DesktopManager manager = of(e);
            if (manager != null) {
                manager.onActivated();
            }
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {
            DesktopManager manager = of(e);
            if (manager != null) {
                manager.onDeactivated();
            }
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            DesktopManager manager = of(e);
            if (manager != null) {
                manager.onCloseRequested();
            }
        }

        @Override
        public void internalFrameOpened(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {
        }
    }
}
