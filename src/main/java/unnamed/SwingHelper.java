package unnamed;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class SwingHelper
{
	public static final int platformFlags;
	public static int modifierFlags;
	private static boolean scaleEnabled;
	private static Map<GraphicsConfiguration, GridKey> scaleCache;
	private static int caretBlinkRate;
	private static boolean hasLegacyMenus;
	private static Frame defaultFrame;
	private static final double scrollStep = 0.4;
	private static final long scrollWindow = 500L;
	private static Class<?> listenerClass;
	private static Class<?> eventClass;
	private static Method valueGetter;
	private static Method addListenerMethod;
	private static Method removeListenerMethod;
	private static boolean initialized;
	private static Map<Toolkit, Image> cursorCache;
	private static Method splitPaneMethod;
	private static Constructor<?> multiResImageCtor;
	private static final String[] lookupStrings;

	static {
		// Decodes the packed lookup strings; each segment is preceded by its length.
		String[] decoded = new String[31];
		Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0006';
		int pos = -1;
		while(packedLength > 0) {
			pos++;
			String segment = packed.substring(pos, pos + segmentLength);
			decoded[count++] = decode(45, prepareChars(segment));
			if((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		packed = "";
		packedLength = "".length();
		segmentLength = '\f';
		pos = -1;
		while(packedLength > 0) {
			pos++;
			String segment = packed.substring(pos, pos + segmentLength);
			decoded[count++] = decode(47, prepareChars(segment));
			if((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		lookupStrings = decoded;
	}

	private SwingHelper() {}

	public static void setScaleEnabled(boolean scaleEnabled) {
		SwingHelper.scaleEnabled = scaleEnabled;
	}

	public static void addGlobalListener(AWTEventListener listener, long mask) {
		getToolkit().addAWTEventListener(listener, mask);
	}

	public static void mirrorKeyBindings(JComponent component) {
		if(!Platform.isMac()) {
			return;
		}
		if(UIManager.getLookAndFeel().isNativeLookAndFeel()) {
			return;
		}
		for(int flag : new int[]{ JComponent.WHEN_IN_FOCUSED_WINDOW, JComponent.WHEN_FOCUSED, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT }) {
			for(InputMap map = component.getInputMap(flag); map != null; map = map.getParent()) {
				KeyStroke[] keys = map.keys();
				if(keys == null) {
					continue;
				}
				for(KeyStroke key : keys) {
					int mod = MiscUtils.normalizeModifiers(key.getModifiers());
					if((mod & InputEvent.CTRL_DOWN_MASK) != 0 && (mod & InputEvent.META_DOWN_MASK) == 0) {
						Object cmd = map.get(key);
						if(cmd != null) {
							if((mod & InputEvent.CTRL_DOWN_MASK) != 0) {
								mod -= InputEvent.CTRL_DOWN_MASK;
								mod += InputEvent.META_DOWN_MASK;
							}
							KeyStroke alt = KeyStroke.getKeyStroke(key.getKeyCode(), mod, key.isOnKeyRelease());
							if(map.get(alt) == null) {
								map.put(alt, cmd);
							}
						}
					}
				}
			}
		}
	}

	public static Object installScrollListener(JComponent component, ValueListener listener) {
		if(listenerClass == null) {
			return null;
		}
		TimedValue timed = new TimedValue();
		InvocationHandler handler = (proxy, method, args) -> {
			if(MiscUtils.methodName(method).equals(lookupStrings[24]) && args.length >= 1 && eventClass.isInstance(args[0])) {
				Object value = valueGetter.invoke(args[0]);
				if(value instanceof Double) {
					double pct = (Double)value;
					long now = System.currentTimeMillis();
					if(now - timed.timestamp > scrollWindow) {
						timed.ratio = 0.0;
					}
					timed.timestamp = now;
					timed.ratio += pct;
					if(timed.ratio > -scrollStep && timed.ratio < scrollStep) {
						return null;
					}
					int steps = (int)(timed.ratio / scrollStep + 1e-4);
					timed.ratio -= scrollStep * steps;
					listener.accept(new ValueHolder3(steps));
				}
			}
			
			return null;
		};
		Object listenerInstance = null;
		try {
			listenerInstance = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{ listenerClass }, handler);
		}
		catch(IllegalArgumentException ex) {}
		if(listenerInstance != null) {
			Reflect.invoke(addListenerMethod, null, null, component, listenerInstance);
		}
		return listenerInstance;
	}

	public static boolean isDefaultPropertyValue() {
		String prop = lookupStrings[29].isEmpty() ? null : System.getProperty(lookupStrings[29]);
		return prop == null || prop.equals(lookupStrings[15]);
	}

	public static void clearFocusTraversalKeys(Container container) {
		Set<AWTKeyStroke> empty = Collections.emptySet();
		container.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, empty);
		container.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, empty);
		container.setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS, empty);
		container.setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS, empty);
	}

	public static JComponent createEmptyPanel() {
		JPanel panel = new JPanel(false);
		panel.setMinimumSize(new Dimension(0, 0));
		return panel;
	}

	public static boolean isDesktopActionSupported(String actionName) {
		if(!Desktop.isDesktopSupported()) {
			return false;
		}
		Desktop desktop = Desktop.getDesktop();
		Field actionField = Reflect.findField(Desktop.Action.class, actionName, null);
		if(actionField == null) {
			return false;
		}
		Desktop.Action action = (Desktop.Action)Reflect.getFieldValue(actionField, null, null);
		return desktop.isSupported(action);
	}

	public static void removeComponentListeners(List<? extends MenuElement> elements, ActionListener listener) {
		for(MenuElement element : elements) {
			removeMenuListener(element, listener);
		}
	}

	public static void removeMenuListener(MenuElement element, ActionListener listener) {
		if(element == null) {
			return;
		}
		for(MenuElement subElement : element.getSubElements()) {
			removeMenuListener(subElement, listener);
		}
		Component component = element.getComponent();
		if(component instanceof AbstractButton) {
			((AbstractButton)component).removeActionListener(listener);
		}
		if(hasLegacyMenus && component instanceof Container) {
			((Container)component).removeAll();
		}
	}

	public static GraphicsConfiguration findUniqueConfiguration(Rectangle rect) {
		GraphicsConfiguration foundConfig = null;
		int numConfigs = 0;
		for(GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			GraphicsConfiguration config = device.getDefaultConfiguration();
			if(config.getBounds().equals(rect)) {
				foundConfig = config;
				numConfigs++;
			}
		}
		if(numConfigs > 1) {
			return null;
		}
		if(foundConfig != null) {
			return foundConfig;
		}
		numConfigs = 0;
		for(GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			for(GraphicsConfiguration config : device.getConfigurations()) {
				if(config.getBounds().equals(rect)) {
					foundConfig = config;
					numConfigs++;
				}
			}
		}
		if(numConfigs > 1) {
			return null;
		}
		return foundConfig;
	}

	// Replaces five-element UI default lists (two Float ratios followed by colors) with a single flat color.
	public static void removeGradients() {
		UIDefaults defaults = UIManager.getDefaults();
		Enumeration<Object> keys = defaults.keys();
		outer:
		while(keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = null;
			try {
				value = defaults.get(key);
			}
			catch(NullPointerException | IllegalArgumentException ex) {}
			if(!(key instanceof String)) {
				continue;
			}
			if(!((String)key).toLowerCase().contains(lookupStrings[18])) {
				continue;
			}
			if(!(value instanceof List)) {
				continue;
			}
			List<?> list = (List<?>)value;
			if(list.size() != 5) {
				continue;
			}
			for(int i = 0; i < 2; i++) {
				if(!(list.get(i) instanceof Float)) {
					continue outer;
				}
			}
			for(int i = 3; i < 5; i++) {
				if(!(list.get(i) instanceof ColorUIResource)) {
					continue outer;
				}
			}
			List<Object> flat = Arrays.asList(0.0f, 0.0f, list.get(4), list.get(4), list.get(4));
			UIManager.put(key, new ArrayList<>());
			UIManager.put(key, flat);
		}
	}

	public static Frame getFrameFor(Component comp) {
		Window window = (comp instanceof Window ? (Window)comp : SwingUtilities.windowForComponent(comp));
		if(window == null) {
			return null;
		}
		while(!(window instanceof Frame)) {
			window = window.getOwner();
			if(window == null) {
				return null;
			}
		}
		return (Frame)window;
	}

	public static Object getTextAntialiasingHint(JComponent comp) {
		Object hint = comp.getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING);
		if(hint != null) {
			return hint;
		}
		return RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
	}

	public static int getScaleX(GraphicsConfiguration config) {
		return getScale(config).getRow();
	}

	public static int getCaretBlinkRate() {
		if(caretBlinkRate >= 0) {
			return caretBlinkRate;
		}
		caretBlinkRate = new LabeledTextField(lookupStrings[28]).getCaret().getBlinkRate();
		return caretBlinkRate;
	}

	public static DataFlavor[] getDataFlavors(DropTargetEvent evt) {
		if(evt instanceof DropTargetDragEvent) {
			return ((DropTargetDragEvent)evt).getCurrentDataFlavors();
		}
		if(evt instanceof DropTargetDropEvent) {
			return ((DropTargetDropEvent)evt).getCurrentDataFlavors();
		}
		return new DataFlavor[0];
	}

	public static Image getBlankCursorImage(Toolkit toolkit) {
		Image cursorImage = cursorCache.get(toolkit);
		if(cursorImage != null) {
			return cursorImage;
		}
		Dimension size = toolkit.getBestCursorSize(8, 8);
		cursorImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = (Graphics2D)cursorImage.getGraphics();
		g.setColor(new Color(0f, 0f, 0f, 0f));
		g.fillRect(0, 0, size.width, size.height);
		g.dispose();
		cursorCache.put(toolkit, cursorImage);
		return cursorImage;
	}

	public static FontMetrics getFontMetrics(GraphicsConfiguration gc, Font font) {
		BufferedImage dummy = gc.createCompatibleImage(10, 10);
		Graphics2D g2d = dummy.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		FontMetrics metrics = g2d.getFontMetrics(font);
		g2d.dispose();
		return metrics;
	}

	public static Object getFractionalMetricsHint(Component comp) {
		JComponent jComp = null;
		if(comp instanceof JComponent) {
			jComp = (JComponent)comp;
		}
		else if(comp instanceof RootPaneContainer) {
			jComp = ((RootPaneContainer)comp).getRootPane();
		}
		if(jComp == null) {
			return RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT;
		}
		Object hint = jComp.getClientProperty(RenderingHints.KEY_FRACTIONALMETRICS);
		if(hint != null) {
			return hint;
		}
		return RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT;
	}

	public static GraphicsConfiguration findConfiguration(Rectangle rect) {
		return findConfigurationScaled(rect, false);
	}

	public static GraphicsConfiguration findConfigurationScaled(Rectangle rect, boolean scaled) {
		GraphicsConfiguration foundConfig = null;
		int maxArea = 0;
		for(GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			GraphicsConfiguration config = device.getDefaultConfiguration();
			Rectangle bounds = config.getBounds();
			if(scaled && !config.getDefaultTransform().isIdentity()) {
				Point2D.Double a = new Point2D.Double(bounds.x, bounds.y);
				Point2D.Double b = new Point2D.Double(bounds.x + bounds.width, bounds.y + bounds.height);
				config.getDefaultTransform().transform(a, a);
				config.getDefaultTransform().transform(b, b);
				bounds = new Rectangle((int)(a.x + 0.5), (int)(a.y + 0.5), (int)(b.x - a.x + 0.5), (int)(b.y - a.y + 0.5));
			}
			Rectangle isect = bounds.intersection(rect);
			if(isect.width <= 0 || isect.height <= 0) {
				continue;
			}
			int area = isect.width * isect.height;
			if(area > maxArea) {
				foundConfig = config;
				maxArea = area;
			}
		}
		if(foundConfig != null) {
			return foundConfig;
		}
		for(GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			for(GraphicsConfiguration config : device.getConfigurations()) {
				Rectangle bounds = config.getBounds();
				if(scaled && !config.getDefaultTransform().isIdentity()) {
					Point2D.Double a = new Point2D.Double(bounds.x, bounds.y);
					Point2D.Double b = new Point2D.Double(bounds.x + bounds.width, bounds.y + bounds.height);
					config.getDefaultTransform().transform(a, a);
					config.getDefaultTransform().transform(b, b);
					bounds = new Rectangle((int)(a.x + 0.5), (int)(a.y + 0.5), (int)(b.x - a.x + 0.5), (int)(b.y - a.y + 0.5));
				}
				Rectangle isect = bounds.intersection(rect);
				if(isect.width <= 0 || isect.height <= 0) {
					continue;
				}
				int area = isect.width * isect.height;
				if(area > maxArea) {
					foundConfig = config;
					maxArea = area;
				}
			}
		}
		return foundConfig;
	}

	public static Dimension getMaxScreenSize() {
		Dimension maxSize = new Dimension(0, 0);
		for(GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			for(GraphicsConfiguration config : device.getConfigurations()) {
				Dimension size = config.getBounds().getSize();
				maxSize.width = Math.max(maxSize.width, size.width);
				maxSize.height = Math.max(maxSize.height, size.height);
			}
		}
		return maxSize;
	}

	public static Rectangle getScreenIntersection(Rectangle rect, int[] areaOut) {
		Rectangle largestIsect = new Rectangle(0, 0, 0, 0);
		int dimension = 0;
		int area = 0;
		for(GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			GraphicsConfiguration config = device.getDefaultConfiguration();
			Rectangle useBounds = getUsableBounds(config);
			Rectangle isect = useBounds.intersection(rect);
			if(isect.width <= 0 || isect.height <= 0) {
				continue;
			}
			area += isect.width * isect.height;
			int dim = Math.min(isect.width, isect.height);
			if(dim > dimension) {
				largestIsect = isect;
				dimension = dim;
			}
		}
		if(areaOut != null) {
			areaOut[0] = area;
		}
		return largestIsect;
	}

	public static Point getAbsoluteLocation(Component comp) {
		Point location = new Point(0, 0);
		for(Component ancestor = comp; ancestor != null; ancestor = ancestor.getParent()) {
			Point point = ancestor.getLocation();
			location.x += point.x;
			location.y += point.y;
			if(ancestor instanceof Window) {
				break;
			}
		}
		return location;
	}

	public static int getScaleY(GraphicsConfiguration config) {
		return getScale(config).getRow();
	}

	public static Rectangle getUsableBounds(GraphicsConfiguration config) {
		Rectangle bounds = config.getBounds();
		Insets insets;
		try {
			insets = getToolkit().getScreenInsets(config);
		}
		catch(ClassCastException ex) {
			return bounds;
		}
		bounds.y += insets.top;
		bounds.height -= insets.bottom + insets.top;
		bounds.x += insets.left;
		bounds.width -= insets.right + insets.left;
		return bounds;
	}

	public static int getScreenResolution2() {
		return getToolkit().getScreenResolution();
	}

	public static Object getSelectedItemOrFail(JComboBox<?> combo) {
		Object selectedItem = combo.getSelectedItem();
		if(selectedItem == null) {
			throw new InternalError(lookupStrings[11]);
		}
		return selectedItem;
	}

	public static <T> T getSelectedValue(JComboBox<T> combo) {
		if(combo.isEditable()) {
			throw new InternalError(lookupStrings[1]);
		}
		return combo.getItemAt(combo.getSelectedIndex());
	}

	public static String getSelectedString(JComboBox<String> combo) {
		String item = (String)combo.getSelectedItem();
		if(item == null) {
			throw new InternalError(lookupStrings[1]);
		}
		return item;
	}

	public static String getSelectedText(JComboBox<?> combo) {
		String item = (String)combo.getSelectedItem();
		if(item == null) {
			throw new InternalError(lookupStrings[1]);
		}
		return item;
	}

	public static Map<Object, Object> createRenderingHints(Graphics2D g, boolean textAntialias) {
		Map<Object, Object> hints = new HashMap<>();
		hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		if(textAntialias) {
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			@SuppressWarnings("unchecked")
			Map<Object, Object> desktopHints = (Map<Object, Object>)Toolkit.getDefaultToolkit().getDesktopProperty(lookupStrings[27]);
			if(desktopHints != null) {
				Object desktopHint = desktopHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
				if(desktopHint != null) {
					hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, desktopHint);
				}
			}
		}
		else {
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
		return hints;
	}

	public static int getLevelCount() {
		return 3;
	}

	public static int getRefreshRate2(GraphicsConfiguration config) {
		return getScale(config).getDepth();
	}

	public static void removeListenersRecursive(JComponent component, ActionListener listener0) {
		if(component instanceof AbstractButton) {
			((AbstractButton)component).removeActionListener(listener0);
		}
		if(component instanceof JToolBar) {
			for(int i = 0; i < component.getComponentCount(); i++) {
				Component comp = component.getComponent(i);
				if(comp instanceof JComponent) {
					removeListenersRecursive((JComponent)comp, listener0);
				}
			}
		}
		else if(component instanceof JMenuBar) {
			JMenuBar jmb = (JMenuBar)component;
			for(int i = 0; i < jmb.getMenuCount(); i++) {
				removeListenersRecursive((JComponent)jmb.getMenu(i), listener0);
			}
		}
		else if(component instanceof JMenu) {
			JMenu menu = (JMenu)component;
			for(int i = 0; i < menu.getMenuComponentCount(); i++) {
				Component comp = menu.getMenuComponent(i);
				if(comp instanceof JComponent) {
					removeListenersRecursive((JComponent)comp, listener0);
				}
			}
		}
	}

	public static void removeComponentListeners2(List<? extends JComponent> components, ActionListener listener0) {
		for(JComponent component : components) {
			removeListenersRecursive(component, listener0);
		}
	}

	public static void removeGlobalListener(AWTEventListener listener) {
		getToolkit().removeAWTEventListener(listener);
	}

	public static void removeScrollListener(JComponent target, Object listener) {
		if(listener == null || listenerClass == null) {
			return;
		}
		Reflect.invoke(removeListenerMethod, null, null, target, listener);
	}

	public static void repaintAll() {
		for(Frame frame : Frame.getFrames()) {
			frame.repaint();
			for(Window window : frame.getOwnedWindows()) {
				window.repaint();
			}
		}
	}

	public static void setDefaultFrame(Frame defaultFrame) {
		SwingHelper.defaultFrame = defaultFrame;
	}

	public static void setGroupEnabled(ButtonGroup group, boolean enabled) {
		for(Enumeration<AbstractButton> iter = group.getElements(); iter.hasMoreElements();) {
			iter.nextElement().setEnabled(enabled);
		}
	}

	public static void selectByName(ButtonGroup group, String text) {
		for(Enumeration<AbstractButton> iter = group.getElements(); iter.hasMoreElements();) {
			AbstractButton button = iter.nextElement();
			if(button.getName().equals(text)) {
				button.setSelected(true);
				break;
			}
		}
	}

	public static void selectByText(ButtonGroup group, String text) {
		for(Enumeration<AbstractButton> iter = group.getElements(); iter.hasMoreElements();) {
			AbstractButton button = iter.nextElement();
			if(button.getText().equals(text)) {
				if(!button.isSelected()) {
					button.setSelected(true);
				}
				break;
			}
		}
	}

	public static void installTabKeys(Container container) {
		clearFocusTraversalKeys(container);
		Set<AWTKeyStroke> forwardKeys = new HashSet<>();
		forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		container.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
		Set<AWTKeyStroke> backwardKeys = new HashSet<>();
		backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
		container.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
	}

	public static void installUndoRedo(JTextComponent comp) {
		UndoManager undoManager = new UndoManager();
		undoManager.setLimit(1000);
		comp.getDocument().addUndoableEditListener(undoManager);
		comp.getActionMap().put(lookupStrings[8], new SyntheticTag(comp, undoManager));
		comp.getActionMap().put(lookupStrings[7], new RedoAction(comp, undoManager));
		comp.addMouseListener(new UndoPopupShower(comp, undoManager));
	}

	public static void applyRenderingHints(Graphics2D g, boolean textAntialias) {
		g.addRenderingHints(createRenderingHints(g, textAntialias));
	}

	public static void installKeyBindings(JTextComponent comp) {
		InputMap inputMap = comp.getInputMap();
		inputMap.put(MiscUtils.keyStrokeFor(KeyEvent.VK_Y), lookupStrings[30]);
		comp.getInputMap().put(MiscUtils.keyStrokeFor(KeyEvent.VK_Z), lookupStrings[17]);
		mirrorKeyBindings(comp);
	}

	public static void setVisibleAndEnabled(Component comp, boolean enabled) {
		comp.setVisible(enabled);
		comp.setEnabled(enabled);
	}

	public static void fixDividerLocation(JSplitPane splitPane) {
		Insets insets = splitPane.getInsets();
		int lastPosition = splitPane.getLastDividerLocation();

		int position = splitPane.getUI().getDividerLocation(splitPane);
		int pOffset = (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? insets.left : insets.top);
		int desired = (position == pOffset ? lastPosition : (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT
				? splitPane.getWidth() - splitPane.getDividerSize() - insets.left
				: splitPane.getHeight() - splitPane.getDividerSize() - insets.top));
		if(desired < 0) {
			desired = splitPane.getMaximumDividerLocation();
		}
		if(position != desired) {
			splitPane.setDividerLocation(desired);
			splitPane.setLastDividerLocation(position);
		}
		applyContinuousLayout(splitPane, true);
	}

	public static void pushEventQueue() {
		if(!Platform.isMac()) {
			return;
		}
		Version minimum = new Version(lookupStrings[21]);
		if(Version.getCurrent().compareTo(minimum) < 0) {
			return;
		}
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new WheelFilterQueue());
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean refreshScale(GraphicsConfiguration config) {
		GridKey oldKey = scaleCache.get(config);
		GridKey newKey = computeScale(config);
		if(newKey.equals(oldKey)) {
			return true;
		}
		if(oldKey != null) {
			scaleCache.remove(config);
		}
		scaleCache.put(config, newKey);
		return false;
	}

	public static Window getActiveWindow(Component comp) {
		Window activeWindow = (comp instanceof Window ? (Window)comp : SwingUtilities.windowForComponent(comp));
		if(activeWindow == null) {
			return defaultFrame;
		}
		while(!((activeWindow instanceof Frame || activeWindow instanceof Dialog) && activeWindow.isVisible())) {
			Window parent = activeWindow.getOwner();
			if(parent == null) {
				return defaultFrame;
			}
			activeWindow = parent;
		}
		return activeWindow;
	}

	public static List<String> wrapText(String content, Graphics g, int lineLength) {
		List<String> splits = new ArrayList<>();
		FontMetrics metrics = g.getFontMetrics();
		int length = getRoundedStringWidth(content, metrics, g);
		if(length <= lineLength) {
			splits.add(content);
			return splits;
		}
		int baseIndex = 0;
		int end = content.length();
		while(baseIndex < end) {
			int breakIndex = baseIndex;
			int fitIndex = baseIndex;
			int workingIndex;
			for(workingIndex = baseIndex + 1; workingIndex < end
					&& getRoundedStringWidthRange(content, baseIndex, workingIndex, metrics, g) <= lineLength; workingIndex++) {
				fitIndex = workingIndex;
				if(content.charAt(workingIndex) == ' ') {
					breakIndex = workingIndex;
				}
			}
			if(workingIndex == end) {
				breakIndex = end;
			}
			if(breakIndex > baseIndex) {
				splits.add(content.substring(baseIndex, breakIndex));
				baseIndex = breakIndex;
			}
			else {
				if(fitIndex == baseIndex) {
					fitIndex++;
				}
				splits.add(content.substring(baseIndex, fitIndex));
				baseIndex = fitIndex;
			}
			while(baseIndex < end && content.charAt(baseIndex) == ' ') {
				baseIndex++;
			}
		}
		return splits;
	}

	private static GridKey computeScale(GraphicsConfiguration config) {
		GridKey key = new GridKey();
		key.setRow(1);
		key.setCol(1);
		String alert = null;
		if(Version.getCurrent().getMajor() >= 9) {
			AffineTransform tx = config.getDefaultTransform();
			double xFactor = tx.getScaleX();
			double yFactor = tx.getScaleY();
			long xScale = Math.round(xFactor);
			long yScale = Math.round(yFactor);
			if(scaleEnabled && (xScale != xFactor || yScale != yFactor)) {
				if(xFactor == yFactor) {
					alert = lookupStrings[23] + xFactor + lookupStrings[9];
				}
				else {
					alert = lookupStrings[4] + xFactor + lookupStrings[0] + yFactor + lookupStrings[5];
				}
			}
			if(xScale == yScale && xScale >= 1 && xScale <= 8) {
				if(Math.abs(xFactor - xScale) < 1e-9 && Math.abs(yFactor - yScale) < 1e-9) {
					key.setRow((int)xScale);
				}
			}
		}
		else if(Platform.isMac()) {
			GraphicsDevice device = config.getDevice();
			Field field = Reflect.findField(device.getClass(), lookupStrings[16], null);
			if(field != null && MiscUtils.trySetAccessible(field)) {
				Object scaleValue = Reflect.getFieldValue(field, device, null);
				if(scaleValue instanceof Integer) {
					key.setRow((Integer)scaleValue);
				}
			}
		}
		if(key.getRow() < 1) {
			key.setRow(1);
		}
		if(key.getRow() > 4) {
			key.setRow(1);
		}
		int refreshRate = config.getDevice().getDisplayMode().getRefreshRate();
		if(refreshRate == 0) {
			refreshRate = 60;
		}
		key.setDepth(refreshRate);
		if(alert == null) {
			return key;
		}
		if(config.getDevice().getType() != GraphicsDevice.TYPE_RASTER_SCREEN) {
			return key;
		}
		OptionDialog.showMessage(null, getUsableBounds(config), lookupStrings[26], alert);
		return key;
	}

	private static GridKey getScale(GraphicsConfiguration config) {
		GridKey key = scaleCache.get(config);
		if(key != null) {
			return key;
		}
		key = computeScale(config);
		scaleCache.put(config, key);
		return key;
	}

	private static Toolkit getToolkit() {
		return Toolkit.getDefaultToolkit();
	}

	private static void applyContinuousLayout(JSplitPane splitPane, boolean value) {
		if(splitPaneMethod == null) {
			return;
		}
		SplitPaneUI ui = splitPane.getUI();
		if(!(ui instanceof BasicSplitPaneUI)) {
			return;
		}
		Reflect.invoke(splitPaneMethod, ui, null, Boolean.valueOf(value));
	}

	private static void initReflection() {
		if(Version.getCurrent().getMajor() >= 9) {
			return;
		}
		Class<?> jreClass = Reflect.findClass(lookupStrings[2], null);
		if(jreClass == null) {
			return;
		}
		Class<?> jobjClass = Reflect.findClass(lookupStrings[25], null);
		if(jobjClass == null) {
			return;
		}
		eventClass = Reflect.findClass(lookupStrings[22], null);
		if(eventClass == null) {
			return;
		}
		addListenerMethod = Reflect.findMethod(jreClass, lookupStrings[3], null, JComponent.class, jobjClass);
		if(addListenerMethod == null) {
			return;
		}
		valueGetter = Reflect.findMethod(eventClass, lookupStrings[20], null);
		if(valueGetter == null) {
			return;
		}
		removeListenerMethod = Reflect.findMethod(jreClass, lookupStrings[12], null, JComponent.class, jobjClass);
		if(removeListenerMethod == null) {
			return;
		}
		listenerClass = Reflect.findClass(lookupStrings[10], null);
	}

	public static Cursor createScaledCursor(Toolkit toolkit, Image image, double zoomRatio, Point hotspot, String name) {
		if(Platform.isMac() && zoomRatio != 1.0) {
			Image scaledImage = image.getScaledInstance((int)(image.getWidth(null) / zoomRatio), (int)(image.getHeight(null) / zoomRatio), java.awt.Image.SCALE_SMOOTH);
			Point scaledHotspot = new Point((int)(hotspot.x / zoomRatio), (int)(hotspot.y / zoomRatio));
			if(multiResImageCtor != null) {
				Object multiResImage = Reflect.newInstance(multiResImageCtor, null, new Object[]{ new Image[]{ scaledImage, image } });
				if(multiResImage instanceof Image) {
					return toolkit.createCustomCursor((Image)multiResImage, scaledHotspot, name);
				}
			}
			return toolkit.createCustomCursor(scaledImage, scaledHotspot, name);
		}
		
		return toolkit.createCustomCursor(image, hotspot, name);
	}

	public static Image getScaledImage(Image image, double scale) {
		if(Platform.isMac() && scale != 1.0) {
			Image scaledImage = image.getScaledInstance((int)(image.getWidth(null) / scale), (int)(image.getHeight(null) / scale), java.awt.Image.SCALE_SMOOTH);
			if(multiResImageCtor != null) {
				Object multiResImage = Reflect.newInstance(multiResImageCtor, null, new Object[]{ new Image[]{ scaledImage, image } });
				if(multiResImage instanceof Image) {
					return (Image)multiResImage;
				}
			}
			
			return scaledImage;
		}
		
		return image;
	}

	public static boolean isModalDialogShowing() {
		for(Window wnd : Window.getWindows()) {
			if(!wnd.isShowing() || !(wnd instanceof Dialog)) {
				continue;
			}
			if(((Dialog)wnd).isModal()) {
				return true;
			}
		}
		return false;
	}

	public static double getStringWidth(String str, FontMetrics fmetrics, Graphics g) {
		return getStringWidthRange(str, 0, str.length(), fmetrics, g);
	}

	public static double getStringWidthRange(String str, int begin, int end, FontMetrics fmetrics, Graphics g) {
		if(begin >= end) {
			return 0;
		}
		return fmetrics.getStringBounds(str, begin, end, g).getWidth();
	}

	public static int getRoundedStringWidth(String str, FontMetrics fmetrics, Graphics g) {
		return (int)(getStringWidthRange(str, 0, str.length(), fmetrics, g) + 0.5);
	}

	public static int getRoundedStringWidthRange(String str, int begin, int end, FontMetrics fmetrics, Graphics g) {
		return (int)(getStringWidthRange(str, begin, end, fmetrics, g) + 0.5);
	}

	public static Rectangle2D getStringBounds(String str, FontMetrics fmetrics, Graphics g) {
		return getStringBoundsRange(str, 0, str.length(), fmetrics, g);
	}

	public static Rectangle2D getStringBoundsRange(String str, int begin, int end, FontMetrics fmetrics, Graphics g) {
		if(end > begin) {
			return fmetrics.getStringBounds(str, begin, end, g);
		}
		else {
			Rectangle2D bounds = fmetrics.getStringBounds(" ", g);
			if(bounds instanceof Rectangle2D.Double) {
				((Rectangle2D.Double)bounds).width = 0;
				return bounds;
			}
			if(bounds instanceof Rectangle2D.Float) {
				((Rectangle2D.Float)bounds).width = 0;
				return bounds;
			}
			bounds.setRect(bounds.getMinX(), bounds.getMinY(), 0, bounds.getHeight());
			return bounds;
		}
	}

	private static Throwable passThrough(Throwable t) {
		return t;
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x23;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 7) {
			case 0:
				mask = 7;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 76;
				break;
			case 4:
				mask = 56;
				break;
			case 5:
				mask = 34;
				break;
			default:
				mask = 35;
				break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		platformFlags = MiscUtils.getMenuShortcutModifier();
		if((platformFlags & InputEvent.SHIFT_DOWN_MASK) == 0) {
			modifierFlags = platformFlags | InputEvent.SHIFT_DOWN_MASK;
		}
		else if((platformFlags & InputEvent.CTRL_DOWN_MASK) == 0) {
			modifierFlags = platformFlags | InputEvent.CTRL_DOWN_MASK;
		}
		else if((platformFlags & InputEvent.ALT_DOWN_MASK) == 0) {
			modifierFlags = platformFlags | InputEvent.ALT_DOWN_MASK;
		}
		else {
			modifierFlags = platformFlags | InputEvent.META_DOWN_MASK;
		}
		SwingHelper.scaleCache = new HashMap<>();
		SwingHelper.caretBlinkRate = -1;
		SwingHelper.hasLegacyMenus = !lookupStrings[19].isEmpty() && System.getProperty(lookupStrings[19]).startsWith(lookupStrings[6]);
		if(Platform.isMac()) {
			initReflection();
		}
		initialized = Platform.isMac();
		SwingHelper.cursorCache = new HashMap<>();
		if(Version.getCurrent().getMajor() < 9) {
			splitPaneMethod = Reflect.findMethod(BasicSplitPaneUI.class, lookupStrings[13], null, Boolean.TYPE);
			if(splitPaneMethod != null && !MiscUtils.trySetAccessible(splitPaneMethod)) {
				splitPaneMethod = null;
			}
		}
		Class<?> multiResImageClass = Reflect.findClass(lookupStrings[14], null);
		if(multiResImageClass != null) {
			multiResImageCtor = Reflect.findConstructor(multiResImageClass, null, Image[].class);
		}
	}
}
