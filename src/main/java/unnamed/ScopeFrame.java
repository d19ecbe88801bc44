package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.NoScroll;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ScopeFrame extends AnchoredFrame {
    private boolean ready;
    private JPanel overlayPanel;
    private JLabel titleLabel;
    private ResizeGrip resizeGrip;
    private AppCore scopeSettings;
    private ViewerState holder;
    private boolean pinned;
    private boolean transparent2;
    private ActionMenu2<?> popupMenu;
    private ActionMenuItem editItem;
    private ActionMenuItem copyItem;
    private ActionMenuItem pasteItem;
    private ActionMenuItem hideItem;
    private ActionMenu headerItem;
    private ButtonGroup scopeTestGroup;
    private ActionMenu scopeTestMenu;
    private Point offset;
    private Point savedLocation;
    private LabelHorzPosition horzPosition;
    private LabelVertPosition vertPosition;
    private boolean autoPositioned = true;
    private boolean forcedLayout;
    private String className = "";
    final ScopeViewer viewer;
    private static final String[] strings;

    ScopeFrame(final ScopeViewer scopeViewer, final AppCore registration, final ViewerState holder) {
        this.viewer = scopeViewer;
        super(scopeViewer);
        setRootPane(new FrameRootPane(this, scopeViewer));
        this.getGlassPane().setVisible(true);
        this.getGlassPane().addMouseListener(new GlassPaneMouseAdapter(this, scopeViewer));
        ((JComponent)this.getContentPane()).setOpaque(false);
        this.setResizable(true);
        this.scopeSettings = registration;
        this.holder = holder;
        this.addInternalFrameListener(new FrameListener(this, scopeViewer));
        final ActionMenuItem optionalItem = new ActionMenuItem(ScopeFrame.strings[0]);
        optionalItem.setVisible(this.scopeSettings.isEditable());
        this.editItem = new ActionMenuItem(ScopeFrame.strings[19]);
        this.copyItem = new ActionMenuItem(ScopeFrame.strings[26]);
        this.pasteItem = new ActionMenuItem(ScopeFrame.strings[17]);
        this.hideItem = new ActionMenuItem(ScopeFrame.strings[3]);
        this.hideItem.setEnabled(false);
        this.headerItem = new ActionMenu(65535, ScopeFrame.strings[36], '\0', null, false, (Object[]) null, null);
        final ScopeTest[] values = ScopeTest.values();
        final JMenuItem[] items = new JMenuItem[values.length];
        ScopeTest scopeTest = this.scopeSettings.getScopeTest();
        if (scopeTest == null) {
            scopeTest = ScopeTest.getDefault();
        }
        for (int i = 0; i < values.length; ++i) {
            final ScopeTest test = values[i];
            items[i] = new ScopeMenuItem(test.getLabel(), test == scopeTest);
            items[i].setActionCommand(test.getID());
        }
        this.scopeTestGroup = new ButtonGroup();
        for (final JMenuItem item : items) {
            this.scopeTestGroup.add(item);
        }
        this.scopeTestMenu = new ActionMenu(65535, ScopeFrame.strings[5], '\0', null, false, items, event -> {
            this.viewer.applyScopeTest(this.scopeTestGroup.getSelection().getActionCommand(), this.scopeSettings);
        });
        final ActionListener actionListener = event -> {
            final String actionCommand = event.getActionCommand();
            if (actionCommand.equals(ScopeFrame.strings[37])) {
                this.viewer.editScope(this);
            }
            else if (actionCommand.equals(ScopeFrame.strings[31])) {
                this.viewer.selectionHandler.handleSelection(this);
            }
            else if (actionCommand.equals(ScopeFrame.strings[23])) {
                if (this.viewer.infoMessage == null) {
                    return;
                }
                OptionDialog.showInfo(this, ScopeFrame.strings[7] + this.viewer.titlePrefix, this.viewer.infoMessage);
            }
            else if (actionCommand.equals(ScopeFrame.strings[21])) {
                try {
                    this.setSelected(false);
                }
                catch (PropertyVetoException ex) {}
                this.toBack();
            }
            else if (actionCommand.equals(ScopeFrame.strings[33])) {
                if (ViewerState.isLocked(this.holder)) {
                    return;
                }
                ViewerState.setLocked(this.holder, true);
                ViewerState.getCache(this.holder).remove(ViewerState.getLabel(this.holder));
                this.getRootPane().revalidate();
                this.relayout();
            }
            else if (actionCommand.equals(ScopeFrame.strings[22])) {
                ScopeViewer.suppressEvents = true;
                this.viewer.openScope(this.scopeSettings);
                ScopeViewer.suppressEvents = false;
            }
            else if (actionCommand.equals(ScopeFrame.strings[34])) {
                this.viewer.clearScope(this.scopeSettings);
            }
            else if (actionCommand.equals(ScopeFrame.strings[32])) {
                this.viewer.assertState(this.scopeSettings);
            }
        };
        this.popupMenu = new ActionMenu2<Object>(new Object[] { this.headerItem, this.editItem, this.copyItem, this.pasteItem, this.hideItem }, actionListener);
        if (!scopeViewer.pinnable) {
            this.popupMenu.setEntries(new Object[0], actionListener);
        }
        this.setCopyEnabled(scopeViewer.inspector != null);
        if (scopeViewer.inspector != null) {
            this.pasteItem.setVisible(scopeViewer.inspector.isAvailable());
        }
    }
    
    @Override
    public Color getBackground() {
        return this.viewer.getBackground();
    }
    
    @Override
    public boolean contains(final int x, final int y) {
        if (this.isSelected()) {
            return super.contains(x, y);
        }
        final JComponent view = (JComponent)ViewerState.getScrollPane(this.holder).getViewport().getView();
        final Point convertPoint = SwingUtilities.convertPoint(this, x, y, view);
        if (view.contains(convertPoint.x, convertPoint.y)) {
            return true;
        }
        final JViewport rowHeader = ViewerState.getScrollPane(this.holder).getRowHeader();
        if (rowHeader != null) {
            final JComponent component = (JComponent)rowHeader.getView();
            if (component != null) {
                final Point convertPoint2 = SwingUtilities.convertPoint(this, x, y, component);
                if (component.contains(convertPoint2.x, convertPoint2.y)) {
                    return true;
                }
            }
        }
        final JViewport columnHeader = ViewerState.getScrollPane(this.holder).getColumnHeader();
        if (columnHeader != null) {
            final JComponent component2 = (JComponent)columnHeader.getView();
            if (component2 != null) {
                final Point convertPoint3 = SwingUtilities.convertPoint(this, x, y, component2);
                return component2.contains(convertPoint3.x, convertPoint3.y);
            }
        }
        return false;
    }
    
    public void initPanel() {
        if (this.overlayPanel != null) {
            return;
        }
        this.overlayPanel = new OverlayPanel(this);
        this.overlayPanel.setToolTipText("");
        this.titleLabel = new ColoredLabel(this);
        this.ready = false;
        this.titleLabel.setOpaque(false);
        this.overlayPanel.add(this.titleLabel, ScopeFrame.strings[12]);
        (this.resizeGrip = new ResizeGrip(this, null)).setOpaque(false);
        this.overlayPanel.add(this.resizeGrip, ScopeFrame.strings[15]);
        this.getFrameUI().setContent(this.overlayPanel);
    }
    
    @Override
    public void onOpen() {
        this.onReset();
        this.savedLocation = null;
    }
    
    @Override
    public void onClose() {
        ViewerState.setLocked(this.holder, false);
    }

    /** The viewer is gone: its frame leaves the canvas. */
    public void destroy() {
        this.dispose();
    }
    
    @Override
    public Insets computeInsets() {
        if (this.holder == null || ViewerState.getScrollPane(this.holder) == null) {
            return new Insets(0, 0, 0, 0);
        }
        final JComponent viewport = ViewerState.getScrollPane(this.holder).getViewport();
        final Point convertPoint = SwingUtilities.convertPoint(viewport, 0, 0, ViewerState.getViewer(this.holder));
        final Point convertPoint2 = SwingUtilities.convertPoint(viewport, viewport.getWidth(), viewport.getHeight(), ViewerState.getViewer(this.holder));
        return new Insets(convertPoint.y, convertPoint.x, ViewerState.getViewer(this.holder).getHeight() - convertPoint2.y, ViewerState.getViewer(this.holder).getWidth() - convertPoint2.x);
    }
    
    @Override
    public ValueContext getAnchorTarget() {
        Document newDocument = null;
        try {
            newDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element element = newDocument.createElement(ScopeFrame.strings[4]);
            newDocument.appendChild(element);
            final Map<Scope, Integer> hashMap = new HashMap<Scope, Integer>();
            if (!this.scopeSettings.isScopeEmpty()) {
                final Scope scope = this.scopeSettings.getScope();
                if (scope != null) {
                    hashMap.put(scope, 0);
                    final Element element2 = newDocument.createElement(ScopeFrame.strings[29]);
                    scope.toXML(newDocument, element2);
                    element2.setAttribute(ScopeFrame.strings[20], "");
                    element.appendChild(element2);
                }
            }
            final Element element3 = newDocument.createElement(ScopeFrame.strings[13]);
            element.appendChild(element3);
            this.writeXml(newDocument, element3, hashMap);
        }
        catch (ParserConfigurationException ex) {}
        return this.scopeSettings.buildContext(newDocument);
    }
    
    @Override
    public JPanel getSidePanel() {
        return this.overlayPanel;
    }
    
    @Override
    public void handleAction(final ActionEvent actionEvent) {
        final Component component = (Component)actionEvent.getSource();
        final Dimension size = component.getSize();
        this.editItem.setVisible(this.scopeSettings.isMenuVisible());
        this.popupMenu.show(component, 0, size.height);
    }
    
    @Override
    public boolean hasDropdown() {
        return true;
    }
    
    @Override
    public boolean isPinned() {
        return this.viewer.pinnable;
    }
    
    public void setPinned(final boolean pinned) {
        this.pinned = pinned;
    }
    
    public void setCopyEnabled(final boolean enabled) {
        this.copyItem.setEnabled(enabled);
    }
    
    public void setPasteEnabled(final boolean enabled) {
        this.pasteItem.setEnabled(enabled);
    }
    
    @Override
    public void onEnabledChanged(final boolean objectDrag) {
        this.getFrameUI().setIcon(IconFactory.getIcon(objectDrag ? IconKind.DRAG_OBJECT : IconKind.DRAG_PRIMITIVE));
    }
    
    @Override
    public void onReset() {
        if (this.overlayPanel == null || ViewerState.getViewer(this.holder) == null) {
            return;
        }
        this.overlayPanel.revalidate();
        final Dimension preferredSize = this.overlayPanel.getPreferredSize();
        Rectangle rectangle = null;
        Point location;
        Point point;
        if (this.isSelected() || (ViewerState.getContent(this.holder) == null && ViewerState.getHeader(this.holder) == null)) {
            location = (point = ViewerState.getViewer(this.holder).getLocation());
        }
        else {
            final Component comp = (ViewerState.getContent(this.holder) != null) ? ViewerState.getContent(this.holder) : ViewerState.getHeader(this.holder);
            location = SwingUtilities.convertPoint(comp, 0, 0, this.viewer.desktop);
            rectangle = ViewerState.getScrollPane(this.holder).getVisibleRect();
            rectangle = SwingUtilities.convertRectangle(ViewerState.getScrollPane(this.holder), rectangle, this.viewer.desktop);
            final Insets insets = ViewerState.getScrollPane(this.holder).getInsets();
            rectangle.x += insets.left;
            rectangle.width -= insets.left + insets.right;
            rectangle.y += insets.top;
            rectangle.height -= insets.top + insets.bottom;
            rectangle.width -= ViewerState.getScrollPane(this.holder).getVerticalScrollBar().getWidth();
            rectangle.height -= ViewerState.getScrollPane(this.holder).getHorizontalScrollBar().getHeight();
            final Rectangle visibleRect = ViewerState.getScrollPane(this.holder).getVisibleRect();
            final Rectangle convertRectangle = SwingUtilities.convertRectangle(ViewerState.getScrollPane(this.holder), visibleRect, this.viewer.desktop);
            point = new Point(convertRectangle.x, convertRectangle.y);
        }
        Point location2 = null;
        final LabelLayout selectedNode = ViewerState.getSelectedNode(this.holder);
        if (!this.isSelected()) {
            if (selectedNode != null && ViewerState.getContent(this.holder) != null) {
                location2 = selectedNode.getOffset(this.isTransparent());
            }
            else if (this.offset != null) {
                location2 = this.offset;
            }
            this.offset = location2;
        }
        if (selectedNode != null) {
            this.autoPositioned = ViewerState.isDragging(this.holder);
        }
        final Rectangle bounds;
        if (location2 != null && rectangle != null) {
            LabelHorzPosition horzPosition;
            LabelVertPosition vertPosition;
            if (selectedNode != null) {
                horzPosition = this.horzPosition = selectedNode.getHorzPosition(this.isTransparent());
                vertPosition = this.vertPosition = selectedNode.getVertPosition(this.isTransparent());
            }
            else {
                horzPosition = this.horzPosition;
                vertPosition = this.vertPosition;
            }
            int min = location.x + location2.x;
            min = Math.min(Math.max(rectangle.x, min), rectangle.x + rectangle.width);
            if (horzPosition == LabelHorzPosition.LEFT) {
                min -= preferredSize.width;
                if (selectedNode != null && !ViewerState.isDragging(this.holder) || !this.autoPositioned) {
                    min -= preferredSize.height / 4;
                }
            }
            else if (horzPosition == LabelHorzPosition.CENTER) {
                min -= preferredSize.width / 2;
            }
            int min2 = location.y + location2.y;
            min2 = Math.min(Math.max(rectangle.y, min2), rectangle.y + rectangle.height);
            if (vertPosition == LabelVertPosition.BOTTOM) {
                min2 -= preferredSize.height;
            }
            else if (vertPosition == LabelVertPosition.CENTER) {
                min2 -= preferredSize.height * 5 / 12;
            }
            bounds = new Rectangle(min, min2, preferredSize.width, preferredSize.height);
        }
        else {
            this.horzPosition = null;
            this.vertPosition = null;
            bounds = new Rectangle(Math.max(point.x, location.x), point.y - preferredSize.height, preferredSize.width, preferredSize.height);
        }
        final Rectangle bounds2 = this.overlayPanel.getBounds();
        if (bounds.equals(bounds2)) {
            return;
        }
        this.overlayPanel.setBounds(bounds);
        this.overlayPanel.revalidate();
        this.overlayPanel.repaint();
        this.viewer.desktop.repaint(bounds2);
    }
    
    @Override
    public void setSelected(final boolean selected) throws PropertyVetoException {
        // A pinned frame, or one changed while events are suppressed, never takes the selection.
        if (this.pinned || ScopeViewer.suppressEvents) {
            if (selected) {
                return;
            }
        }
        if (selected == this.isSelected()) {
            return;
        }
        if (selected) {
            this.active = false;
        }
        if (!selected) {
            this.getGlassPane().setVisible(true);
        }
        else {
            SwingUtilities.invokeLater(() -> this.getGlassPane().setVisible(false));
        }
        this.applyScrollPolicy(selected, false);
        super.setSelected(selected);
        if (selected) {
            final Point location = this.getLocation();
            if (location.y < 0) {
                this.savedLocation = location;
                this.setLocation(location.x, 0);
            }
            else {
                this.savedLocation = null;
            }
        }
        else if (this.savedLocation != null) {
            this.setLocation(this.savedLocation);
            this.savedLocation = null;
        }
        this.onReset();
    }
    
    public void updateTitle() {
        String id = ScopeViewer.formatTitle(this.scopeSettings.getTitle());
        if (this.viewer.showClassPrefix && !this.className.equals("")) {
            final int lastIndex = this.className.lastIndexOf(46);
            String substring;
            if (lastIndex < 0) {
                substring = this.className;
            }
            else {
                substring = this.className.substring(lastIndex + 1);
            }
            if (substring.length() > 20) {
                substring = substring.substring(0, 16) + ScopeFrame.strings[2];
            }
            id = substring + " " + id;
        }
        if (id.length() > 35) {
            id = id.substring(0, 31) + ScopeFrame.strings[10];
        }
        this.titleLabel.setText(id);
        if (this.overlayPanel != null) {
            this.overlayPanel.validate();
            this.overlayPanel.repaint();
            this.onReset();
        }
    }
    
    @Override
    public void setTransparent(final boolean transparent) {
        if (this.isTransparent() == transparent) {
            return;
        }
        if (ViewerState.getContent(this.holder) instanceof ViewerTransparency) {
            ((ViewerTransparency)ViewerState.getContent(this.holder)).setViewerTransparent(transparent);
        }
        super.setTransparent(transparent);
        this.onReset();
    }
    
    @Override
    public void setTitleText(final String className) {
        super.setTitleText(className);
        this.className = className;
        if (this.viewer.showClassPrefix) {
            this.updateTitle();
        }
    }
    
    public void writeXml(final Document document, final Element element, final Map<Scope, Integer> map) {
        if (this.isTransparent()) {
            XmlHelper.appendNonNullElement(document, element, ScopeFrame.strings[35], ScopeFrame.strings[6]);
        }
        final Element element2 = document.createElement(ScopeFrame.strings[16]);
        final boolean locked = ViewerState.isLocked(this.holder);
        XmlHelper.appendBooleanElement(document, element2, ScopeFrame.strings[18], locked);
        final JScrollPane scrollPane = ViewerState.getScrollPane(this.holder);
        final Dimension size = scrollPane.getSize();
        final Point point = SwingUtilities.convertPoint(scrollPane.getViewport(), 0, 0, this);
        Point savedLocation;
        if (this.savedLocation == null) {
            savedLocation = this.getLocation();
        }
        else {
            savedLocation = this.savedLocation;
        }
        XmlHelper.appendIntElement(document, element2, "", savedLocation.x + point.x);
        XmlHelper.appendIntElement(document, element2, "", savedLocation.y + point.y);
        XmlHelper.appendIntElement(document, element2, "", size.width);
        XmlHelper.appendIntElement(document, element2, "", size.height);
        element.appendChild(element2);
        final List<LayoutState> list = (List<LayoutState>)new ArrayList(ViewerState.getCache(this.holder).values());
        String name = null;
        if (ViewerState.getViewer(this.holder) != null && !ViewerState.isLocked(this.holder)) {
            final LayoutState layoutState = new LayoutState(null);
            LayoutState.setSize(layoutState, ViewerState.getViewer(this.holder).getSize());
            LayoutState.setIndex(layoutState, Integer.MAX_VALUE);
            LayoutState.setName(layoutState, ViewerState.getLabel(this.holder));
            list.add(layoutState);
            name = LayoutState.getName(layoutState);
        }
        list.sort(ScopeViewer.ORDER);
        int count = 0;
        final int maxEntries = 5;
        for (final LayoutState layoutState2 : list) {
            if (LayoutState.getName(layoutState2) == null || (LayoutState.getName(layoutState2).equals(ViewerState.getLabel(this.holder)) && ViewerState.isLocked(this.holder))) {
                continue;
            }
            if (count++ >= maxEntries) {
                break;
            }
            if (count > 1 && LayoutState.getName(layoutState2).equals(name)) {
                --count;
            }
            else {
                final Element element3 = document.createElement(ScopeFrame.strings[30]);
                XmlHelper.appendNonNullElement(document, element3, ScopeFrame.strings[27], LayoutState.getName(layoutState2));
                XmlHelper.appendIntElement(document, element3, ScopeFrame.strings[8], maxEntries - count);
                XmlHelper.appendIntElement(document, element3, "", LayoutState.getSize(layoutState2).width);
                XmlHelper.appendIntElement(document, element3, "", LayoutState.getSize(layoutState2).height);
                element.appendChild(element3);
            }
        }
        if (this.offset != null || this.horzPosition != null || this.vertPosition != null || !this.autoPositioned) {
            final Element element4 = document.createElement(ScopeFrame.strings[25]);
            if (this.offset != null) {
                XmlHelper.appendIntElement(document, element4, "", this.offset.x);
                XmlHelper.appendIntElement(document, element4, "", this.offset.y);
            }
            if (this.horzPosition != null) {
                XmlHelper.appendNonNullElement(document, element4, "", this.horzPosition.name());
            }
            if (this.vertPosition != null) {
                XmlHelper.appendNonNullElement(document, element4, "", this.vertPosition.name());
            }
            if (!this.autoPositioned) {
                XmlHelper.appendNonNullElement(document, element4, ScopeFrame.strings[24], ScopeFrame.strings[28]);
            }
            element.appendChild(element4);
        }
        final Element element5 = document.createElement(ScopeFrame.strings[1]);
        this.scopeSettings.writeXml(document, element5, map);
        element.appendChild(element5);
        final String actionCommand = this.scopeTestGroup.getSelection().getActionCommand();
        final ScopeTest scopeTest = EnumHelper.findById(ScopeTest.class, actionCommand, ScopeTest.METHOD);
        if (!scopeTest.isDefault()) {
            XmlHelper.appendNonNullElement(document, element, ScopeFrame.strings[9], scopeTest.getID());
        }
        if (ViewerState.getSelectedItem(this.holder) != null && !ViewerState.getSelectedItem(this.holder).isEmpty()) {
            XmlHelper.appendNonNullElement(document, element, ScopeFrame.strings[14], ViewerState.getSelectedItem(this.holder).getText());
        }
    }
    
    @Override
    public void updateUI() {
        Point convertPoint = null;
        Dimension size = null;
        if (this.holder != null) {
            final JScrollPane scrollPane = ViewerState.getScrollPane(this.holder);
            size = scrollPane.getSize();
            convertPoint = SwingUtilities.convertPoint(scrollPane.getViewport(), 0, 0, this);
        }
        super.updateUI();
        this.initPanel();
        if (this.holder != null && this.overlayPanel != null) {
            SwingUtilities.invokeLater(() -> this.onReset());
        }
        this.doLayout();
        if (convertPoint != null) {
            final JScrollPane scrollPane2 = ViewerState.getScrollPane(this.holder);
            final Point convertPoint2 = SwingUtilities.convertPoint(scrollPane2.getViewport(), 0, 0, this);
            if (!convertPoint.equals(convertPoint2)) {
                final Point location = this.getLocation();
                location.x += convertPoint.x - convertPoint2.x;
                location.y += convertPoint.y - convertPoint2.y;
                this.setLocation(location.x, location.y);
            }
            final Dimension size2 = scrollPane2.getSize();
            if (!ViewerState.isLocked(this.holder) && !size.equals(size2)) {
                final Dimension size3 = this.getSize();
                size3.width += size.width - size2.width;
                size3.height += size.height - size2.height;
                this.setSize(size3.width, size3.height);
            }
        }
        if (this.popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(this.popupMenu);
        }
    }
    
    private void applyScrollPolicy(final boolean selected, final boolean resetPolicy) {
        final ViewerState viewerState = (this.scopeSettings == null) ? null : this.viewer.viewerStates.get(this.scopeSettings);
        final JScrollPane scrollPane = (viewerState == null) ? null : ViewerState.getScrollPane(viewerState);
        if (scrollPane == null) {
            return;
        }
        if (resetPolicy) {
            final boolean scrolling = this.viewer.scrollable || this.viewer.pinnable;
            scrollPane.setHorizontalScrollBarPolicy(scrolling ? 30 : 32);
            scrollPane.setVerticalScrollBarPolicy(scrolling ? 20 : 22);
        }
        if (!this.viewer.scrollable && !this.viewer.pinnable) {
            final boolean noScroll = ViewerState.getContent(viewerState) instanceof NoScroll;
            scrollPane.setHorizontalScrollBarPolicy(noScroll ? 31 : 32);
            scrollPane.setVerticalScrollBarPolicy(noScroll ? 21 : 22);
            final boolean showControls = !noScroll && selected;
            ViewerState.getBorder(viewerState).setVisible(showControls);
            ViewerState.getRightPanel(viewerState).setExpanded(showControls);
            ViewerState.getLeftPanel(viewerState).setExpanded(showControls);
        }
    }

    static ViewerState getViewHolder(final ScopeFrame frame) {
        return frame.holder;
    }

    static JLabel getTitleLabel(final ScopeFrame frame) {
        return frame.titleLabel;
    }

    static boolean isAutoPositioned(final ScopeFrame frame) {
        return frame.autoPositioned;
    }

    static LabelHorzPosition getHorzPosition(final ScopeFrame frame) {
        return frame.horzPosition;
    }

    static boolean isReady(final ScopeFrame frame) {
        return frame.ready;
    }

    static boolean isTransparent2(final ScopeFrame frame) {
        return frame.transparent2;
    }

    static boolean isForcedLayout(final ScopeFrame frame) {
        return frame.forcedLayout;
    }

    static AppCore getScopeSettings(final ScopeFrame frame) {
        return frame.scopeSettings;
    }

    static ResizeGrip getGrip(final ScopeFrame frame) {
        return frame.resizeGrip;
    }

    static JPanel getOverlayPanel(final ScopeFrame frame) {
        return frame.overlayPanel;
    }

    static Point setOffset(final ScopeFrame frame, final Point offset) {
        frame.offset = offset;
        return offset;
    }

    static LabelHorzPosition setHorzPosition(final ScopeFrame frame, final LabelHorzPosition horzPosition) {
        frame.horzPosition = horzPosition;
        return horzPosition;
    }

    static LabelVertPosition setVertPosition(final ScopeFrame frame, final LabelVertPosition vertPosition) {
        frame.vertPosition = vertPosition;
        return vertPosition;
    }

    static boolean setAutoPositioned(final ScopeFrame frame, final boolean autoPositioned) {
        frame.autoPositioned = autoPositioned;
        return autoPositioned;
    }

    static ActionMenu getScopeTestMenu(final ScopeFrame frame) {
        return frame.scopeTestMenu;
    }

    static boolean assignPinned(final ScopeFrame frame, final boolean pinned) {
        frame.pinned = pinned;
        return pinned;
    }

    static boolean assignTransparent2(final ScopeFrame frame, final boolean transparent2) {
        frame.transparent2 = transparent2;
        return transparent2;
    }

    static void updateScrollPolicy(final ScopeFrame frame, final boolean selected, final boolean resetPolicy) {
        frame.applyScrollPolicy(selected, resetPolicy);
    }

    static ActionMenuItem getPasteItem(final ScopeFrame frame) {
        return frame.pasteItem;
    }

    static boolean setForcedLayout(final ScopeFrame frame, final boolean forcedLayout) {
        frame.forcedLayout = forcedLayout;
        return forcedLayout;
    }

    static boolean setReady(final ScopeFrame frame, final boolean ready) {
        frame.ready = ready;
        return ready;
    }

    static ActionMenuItem getHideItem(final ScopeFrame frame) {
        return frame.hideItem;
    }

    static ActionMenu getHeaderItem(final ScopeFrame frame) {
        return frame.headerItem;
    }

    private static char[] toCharBuffer(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x71;
        }
        return charArray;
    }

    private static String decodeString(final int seed, final char[] chars) {
        final int length = chars.length;
        int index = 0;
        while (true) {
            if (length <= index) {
                return new String(chars).intern();
            }
            final char c = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char)(c ^ (seed ^ mask));
            index++;
        }
    }

    // Builds the string table from length-prefixed encoded chunks.
    static {
        final String[] decoded = new String[38];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0015';
        int position = -1;
        outer: while (length > 0) {
            int seed = 117;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decodeString(seed, toCharBuffer(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                seed = 17;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }
}
