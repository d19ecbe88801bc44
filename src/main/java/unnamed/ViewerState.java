/*
 * Holds the state of one scope viewer: its frame, panels, scroll pane, header and content
 * components, node and item lists, selection, label, path, a counter, a per-name cache of layout
 * states and several status flags. All access goes through static getters and setters, and each
 * setter returns the value it stored so calls can sit inside expressions. The public constructor
 * ignores its marker argument. Only the cache starts non-null, so every other reference stays null
 * until it is set.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.viewer.OnOffBorder;

class ViewerState
{
	private ViewerState() { }

	ViewerState(AccessMarker marker)
	{
		this();
	}
	
	private ScopeFrame viewer;
	/**
	 * Keyed by name; this one map is created here and getCache returns it as-is, so callers share
	 * and change this instance.
	 */
	private Map<String, LayoutState> cache = new HashMap<>();
	private JScrollPane scrollPane;
	private LabelLayout selectedNode;
	private ViewItem selectedItem;
	/**
	 * The lists are set and returned untyped by the accessors, so nothing here checks their
	 * element types.
	 */
	private List<LabelLayout> nodes;
	private List<ViewItem> items;
	private JComponent content;
	private ViewPanel leftPanel;
	private ViewPanel rightPanel;
	private OnOffBorder border;
	private JComponent header;
	private String label;
	private String path;
	/**
	 * Counter read by getCount and advanced by nextId; it starts at zero.
	 */
	private int count;
	/**
	 * The status flags all start false and change only through their setters.
	 */
	private boolean autoHide;
	private boolean ready;
	private boolean pending;
	private boolean enabled;
	private boolean busy;
	private boolean locked;
	private boolean dragging;
	/**
	 * Last text stored through setLastText; it is null until first set.
	 */
	private String lastText;
	
	final static boolean isEnabled(ViewerState v)
	{
		return v.enabled;
	}
	
	final static JScrollPane getScrollPane(ViewerState v)
	{
		return v.scrollPane;
	}
	
	final static ViewPanel getRightPanel(ViewerState v)
	{
		return v.rightPanel;
	}
	
	/**
	 * Raw List parameter: the assignment is unchecked, so a list of any element type is accepted.
	 */
	final static List setNodes(ViewerState v, List l)
	{
		v.nodes = l;
		return l;
	}
	
	final static LabelLayout getSelectedNode(ViewerState v)
	{
		return v.selectedNode;
	}
	
	final static ViewItem getSelectedItem(ViewerState v)
	{
		return v.selectedItem;
	}
	
	final static boolean isReady(ViewerState v)
	{
		return v.ready;
	}
	
	final static boolean setPending(ViewerState v, boolean pending)
	{
		v.pending = pending;
		return pending;
	}
	
	final static String getPath(ViewerState v)
	{
		return v.path;
	}
	
	final static JComponent getHeader(ViewerState v)
	{
		return v.header;
	}
	
	final static String getLabel(ViewerState v)
	{
		return v.label;
	}
	
	final static ScopeFrame setViewer(ViewerState v, ScopeFrame s)
	{
		v.viewer = s;
		return s;
	}
	
	final static List getNodes(ViewerState v)
	{
		return v.nodes;
	}
	
	final static boolean isPending(ViewerState v)
	{
		return v.pending;
	}
	
	final static ScopeFrame getViewer(ViewerState v)
	{
		return v.viewer;
	}
	
	/**
	 * The raw Map return hands out the live cache, not a copy.
	 */
	final static Map getCache(ViewerState v)
	{
		return v.cache;
	}
	
	final static ViewPanel getLeftPanel(ViewerState v)
	{
		return v.leftPanel;
	}
	
	final static boolean isAutoHide(ViewerState v)
	{
		return v.autoHide;
	}
	
	final static List getItems(ViewerState v)
	{
		return v.items;
	}
	
	final static List setItems(ViewerState v, List l)
	{
		v.items = l;
		return l;
	}
	
	final static boolean isDragging(ViewerState v)
	{
		return v.dragging;
	}
	
	final static int getCount(ViewerState v)
	{
		return v.count;
	}
	
	final static boolean isBusy(ViewerState v)
	{
		return v.busy;
	}
	
	final static String getLastText(ViewerState v)
	{
		return v.lastText;
	}
	
	final static JComponent getContent(ViewerState v)
	{
		return v.content;
	}
	
	final static boolean isLocked(ViewerState v)
	{
		return v.locked;
	}
	
	final static boolean setLocked(ViewerState v, boolean b)
	{
		v.locked = b;
		return b;
	}
	
	final static OnOffBorder setBorder(ViewerState v, OnOffBorder b)
	{
		v.border = b;
		return b;
	}
	
	final static OnOffBorder getBorder(ViewerState v)
	{
		return v.border;
	}
	
	final static JComponent setContent(ViewerState v, JComponent c)
	{
		v.content = c;
		return c;
	}
	
	final static JComponent setHeader(ViewerState v, JComponent c)
	{
		v.header = c;
		return c;
	}
	
	final static ViewPanel setLeftPanel(ViewerState v, ViewPanel a)
	{
		v.leftPanel = a;
		return a;
	}
	
	final static ViewPanel setRightPanel(ViewerState v, ViewPanel a)
	{
		v.rightPanel = a;
		return a;
	}
	
	final static LabelLayout setSelectedNode(ViewerState v, LabelLayout n)
	{
		v.selectedNode = n;
		return n;
	}
	
	final static ViewItem setSelectedItem(ViewerState v, ViewItem item)
	{
		v.selectedItem = item;
		return item;
	}
	
	final static String setLabel(ViewerState v, String s)
	{
		v.label = s;
		return (s);
	}
	
	final static boolean setDragging(ViewerState v, boolean b)
	{
		v.dragging = b;
		return b;
	}
	
	final static String setPath(ViewerState v, String s)
	{
		v.path = s;
		return (s);
	}
	
	final static String setLastText(ViewerState v, String s)
	{
		v.lastText = s;
		return (s);
	}
	
	/**
	 * Resets the counter that nextId advances; the next nextId call returns n.
	 */
	final static int setCount(ViewerState v, int n)
	{
		v.count = n;
		return n;
	}
	
	final static boolean setReady(ViewerState v, boolean b)
	{
		v.ready = b;
		return b;
	}
	
	final static boolean setEnabled(ViewerState v, boolean b)
	{
		v.enabled = b;
		return b;
	}
	
	final static boolean setAutoHide(ViewerState v, boolean b)
	{
		v.autoHide = b;
		return b;
	}
	
	final static JScrollPane setScrollPane(ViewerState v, JScrollPane s)
	{
		v.scrollPane = s;
		return s;
	}
	
	final static boolean setBusy(ViewerState v, boolean b)
	{
		v.busy = b;
		return b;
	}
	
	// Returns the current count, then increments it.
	final static int nextId(ViewerState v)
	{
		// Example: with count 3 the call returns 3 and leaves 4; at Integer.MAX_VALUE the count
		// wraps to Integer.MIN_VALUE.
		return v.count++;
	}
}
