/*
 * A JFrame that remembers its normal-state bounds in savedBounds, reapplies window icons after UI
 * refreshes and when its graphics configuration changes, and can pull itself back onto a usable
 * screen area. A window-state listener restores savedBounds when the frame returns to NORMAL from
 * another state, and the setSaved methods apply new bounds immediately only while the frame is
 * NORMAL. The static suspendAlwaysOnTop and restoreAlwaysOnTop form a nestable pair that clears
 * always-on-top on every frame and restores it when the outermost call ends; setKeepOnTop writes
 * into that record while suspended. The frame also merges queued mouse-wheel events and retries
 * setBounds on Mac before the frame is shown.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

import solsavo.GIconData;
import solsavo.tool.SolsaVoDialog;

public class ScreenFrame extends JFrame
{
	public ScreenFrame(GraphicsConfiguration gc, FrameListener2 iconSettings, GIconData gIconData)
	{
		// Delegates with pdaHack false, so the frame keeps its decorations.
		this(gc, iconSettings, gIconData, false);
	} // constructor(GraphicsConfiguration, FrameListener2, GIconData)

	public ScreenFrame(String title, FrameListener2 iconSettings, GIconData gIconData)
	{
		this((GraphicsConfiguration)null, iconSettings, gIconData, false);
		setTitle(title);
	} // constructor(String, FrameListener2, GIconData)

	public ScreenFrame(GraphicsConfiguration gc, FrameListener2 iconSettings, GIconData gIconData,
		boolean pdaHack)
	{
		super(gc);
		// setUndecorated has to come before pack, because Frame rejects it once the frame is
		// displayable.
		if (pdaHack)
			setUndecorated(true);
		pack();
		iconState = iconSettings;
		iconData = gIconData;
		// Records the configuration after pack, so paint reapplies icons only when the frame later
		// moves to a different configuration.
		lastGc = getGraphicsConfiguration();
		WindowIcons.apply(this, iconState, iconData);
		addComponentListener(new FrameListener3(this));
		// Acts only when savedBounds exists and the state goes from non-zero to NORMAL (0), for
		// example when leaving maximized, and only if the current bounds differ from the saved
		// ones.
		addWindowStateListener((WindowEvent event) -> {
			if (savedBounds == null)
				return;
			if (event.getID() != WindowEvent.WINDOW_STATE_CHANGED)
				return;
			if (event.getNewState() != 0 || event.getOldState() == 0)
				return;
			if (getBounds().equals(savedBounds))
				return;
			setBounds(savedBounds.x, savedBounds.y, savedBounds.width, savedBounds.height);
		});
		UiRefresher.addPostRefreshable(() -> {
			WindowIcons.apply(this, iconState, iconData);
		});
	} // constructor(GraphicsConfiguration, FrameListener2, GIconData, boolean)

	/**
	 * Decrements the depth, and only the call that brings it to zero or below re-enables the
	 * recorded windows and clears the record. For example, two suspends followed by one restore
	 * leave the depth at 1 and change nothing, so calls must be paired.
	 */
	public static void restoreAlwaysOnTop() {
		if (--alwaysOnTopDepth > 0)
			return;
		for (Window window : alwaysOnTopWindows)
			window.setAlwaysOnTop(true);
		alwaysOnTopWindows.clear();
	} // restoreAlwaysOnTop()

	/**
	 * Only the outermost call, where depth goes from 0 to 1, scans the frames; nested calls just
	 * count. Frames that were not already on top are not recorded, so restore leaves them alone.
	 */
	public static void suspendAlwaysOnTop() {
		if (alwaysOnTopDepth++ > 0)
			return;
		for (Frame frame : getFrames()) {
			if (!frame.isAlwaysOnTop())
				continue;
			alwaysOnTopWindows.add(frame);
			frame.setAlwaysOnTop(false);
		}
	} // suspendAlwaysOnTop()

	/**
	 * If the base class does not merge the events, two wheel events with the same shift state and
	 * scroll type and no popup trigger become one. The merged event takes its position, time and
	 * modifiers from the newer event and sums the rotations, so rotations 1 and 2 give 3, and
	 * precise rotations 1.0 and 2.0 give 3.0. Returning null keeps both events.
	 */
	@Override
	public AWTEvent coalesceEvents(AWTEvent existingEvent, AWTEvent newEvent)
	{
		AWTEvent combinedEvent = super.coalesceEvents(existingEvent, newEvent);
		if (combinedEvent != null)
			return combinedEvent;
		if (newEvent instanceof MouseWheelEvent && existingEvent instanceof MouseWheelEvent) {
			final MouseWheelEvent e1 = (MouseWheelEvent)newEvent;
			final MouseWheelEvent e2 = (MouseWheelEvent)existingEvent;
			if (e1.isShiftDown() != e2.isShiftDown())
				return null;
			if (e1.getScrollType() != e2.getScrollType())
				return null;
			if (e1.isPopupTrigger() || e2.isPopupTrigger())
				return null;
			combinedEvent = new MouseWheelEvent(e1.getComponent(), e1.getID(), e1.getWhen(),
				e1.getModifiersEx(), e1.getX(), e1.getY(), e1.getXOnScreen(), e1.getYOnScreen(),
				e1.getClickCount(), false, e1.getScrollType(),
				e1.getScrollAmount(),
				e1.getWheelRotation() + e2.getWheelRotation(),
				e1.getPreciseWheelRotation() + e2.getPreciseWheelRotation());
		}
		return combinedEvent;
	} // coalesceEvents(AWTEvent, AWTEvent)

	/**
	 * Returns false with no change when at least 70% of the window's area is on screen and, given
	 * a top inset, at least 70% of the title strip is too. A 1000x800 window needs 560000 visible
	 * pixels. Otherwise the window is shrunk to fit the usable bounds of its screen and its edges
	 * are clamped inside. The method returns true only if the location changed, so shrinking alone
	 * returns false.
	 */
	public boolean keepOnScreen()
	{
		final Insets windowSize;
		Rectangle windowBounds;
		if (savedBounds == null)
			windowBounds = getBounds();
		else
			windowBounds = savedBounds;
		// A one-element out parameter that receives the visible area in pixels.
		int awv[] = new int[1];
		SwingHelper.getScreenIntersection(windowBounds, awv);
		if (awv[0] >= windowBounds.width * windowBounds.height * 0.7) {
			windowSize = getInsets();
			if (windowSize.top > 0) {
				Rectangle rFrame = new Rectangle(windowBounds.x, windowBounds.y,
					windowBounds.width, windowSize.top);
				SwingHelper.getScreenIntersection(rFrame, awv);
				if (awv[0] >= rFrame.width * rFrame.height * 0.7)
					return false;
			}
		}
		GraphicsConfiguration gc = SwingHelper.findConfiguration(windowBounds);
		if (gc == null)
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
		Rectangle bounds = SwingHelper.getUsableBounds(gc);
		boolean isMoved = false;
		Rectangle newBounds = new Rectangle(windowBounds);
		if (windowBounds.width > bounds.width || windowBounds.height > bounds.height) {
			newBounds.width = Math.min(windowBounds.width, bounds.width);
			newBounds.height = Math.min(windowBounds.height, bounds.height);
			setSize(newBounds.width, newBounds.height);
		}
		// The size is clamped first, so after the bottom-then-top and right-then-left adjustments
		// the rectangle lies fully inside the usable bounds.
		if (newBounds.y + newBounds.height > bounds.y + bounds.height) {
			newBounds.y = bounds.y + bounds.height - newBounds.height;
			isMoved = true;
		}
		if (newBounds.y < bounds.y) {
			newBounds.y = bounds.y;
			isMoved = true;
		}
		if (newBounds.x + newBounds.width > bounds.x + bounds.width) {
			newBounds.x = bounds.x + bounds.width - newBounds.width;
			isMoved = true;
		}
		if (newBounds.x < bounds.x) {
			newBounds.x = bounds.x;
			isMoved = true;
		}
		if (isMoved)
			setLocation(newBounds.x, newBounds.y);
		return isMoved;
	} // keepOnScreen()

	/**
	 * Returns a copy, so callers cannot change the stored bounds; with nothing saved, it returns
	 * the current bounds.
	 */
	public Rectangle getSavedBounds()
	{
		if (savedBounds == null)
			return getBounds();
		else
			return new Rectangle(savedBounds);
	} // getSavedBounds()

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		final GraphicsConfiguration gc = getGraphicsConfiguration();
		// The configuration changes when the frame moves to another screen, and icons are
		// reapplied only then, not on every paint.
		if (gc.equals(lastGc))
			return;
		lastGc = gc;
		WindowIcons.apply(this, iconState, iconData);
	} // paint(Graphics)

	/**
	 * While suspended, only the record changes, so the request takes effect when
	 * restoreAlwaysOnTop runs.
	 */
	public void setKeepOnTop(boolean isAlways) {
		if (alwaysOnTopDepth > 0) {
			if (isAlways)
				alwaysOnTopWindows.add(this);
			else
				alwaysOnTopWindows.remove(this);
		} else
			setAlwaysOnTop(isAlways);
	} // setKeepOnTop(boolean)

	/**
	 * On Mac, before the frame is visible, the call is retried up to twice more until the size
	 * matches, stopping early if the size already equals a set minimum size.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if (!isVisible() && Platform.isMac())
			for (int i = 0; i < 2; i++) {
				Rectangle bounds = getBounds();
				if (bounds.width == width && bounds.height == height)
					return;
				if (isMinimumSizeSet()) {
					Dimension minSize = getMinimumSize();
					if (minSize.width == bounds.width && minSize.height == bounds.height)
						return;
				}
				super.setBounds(x, y, width, height);
			}
	} // setBounds(int, int, int, int)

	@Override
	public void setExtendedState(int extState) {
		// Any state that includes ICONIFIED collapses to plain ICONIFIED; for example,
		// ICONIFIED|MAXIMIZED_BOTH becomes ICONIFIED.
		if ((extState & Frame.ICONIFIED) != 0)
			super.setExtendedState(Frame.ICONIFIED);
		else
			super.setExtendedState(extState);
	} // setExtendedState(int)

	public void setIconSettings(FrameListener2 iconSettings)
	{
		iconState = iconSettings;
		WindowIcons.apply(this, iconState, iconData);
	} // setIconSettings(FrameListener2)

	public void centerOn(Rectangle r) {
		positionRelativeTo(r, SolsaVoDialog.Location.CENTER);
	} // centerOn(Rectangle)

	/**
	 * CENTER centers the frame on bounds, and any other location puts the frame's left edge at the
	 * right edge of bounds, aligned to its top. For example, bounds x=0, width 400 with a frame
	 * 200 wide gives x=100 when centered. Right and bottom are clamped before left and top, so the
	 * top-left corner stays visible when the frame is larger than the screen.
	 */
	public void positionRelativeTo(Rectangle bounds, SolsaVoDialog.Location where)
	{
		Rectangle b2 = getBounds();
		final int x, y;
		if (where == SolsaVoDialog.Location.CENTER) {
			x = bounds.x + ((bounds.width - b2.width) >> 1);
			y = bounds.y + ((bounds.height - b2.height) >> 1);
		} else {
			x = bounds.x + bounds.width;
			y = bounds.y;
		}
		GraphicsConfiguration gc = SwingHelper.findConfiguration(bounds);
		if (gc == null)
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
		Rectangle rScreen = SwingHelper.getUsableBounds(gc);
		int newX = x, newY = y;
		if (y + b2.height > rScreen.y + rScreen.height)
			newY = rScreen.y + rScreen.height - b2.height;
		if (x + b2.width > rScreen.x + rScreen.width)
			newX = rScreen.x + rScreen.width - b2.width;
		if (newX < rScreen.x)
			newX = rScreen.x;
		if (newY < rScreen.y)
			newY = rScreen.y;
		setLocation(newX, newY);
	} // positionRelativeTo(Rectangle, SolsaVoDialog.Location)

	public void setSavedBounds(Rectangle r)
	{
		// The rectangle is kept by reference, and setSavedLocation and setSavedSize later modify
		// it in place.
		savedBounds = r;
		if (getExtendedState() == Frame.NORMAL)
			setBounds(savedBounds.x, savedBounds.y, savedBounds.width, savedBounds.height);
	} // setSavedBounds(Rectangle)
	
	public void setSavedLocation(int x, int y)
	{
		if (savedBounds == null)
			savedBounds = new Rectangle(x, y, getWidth(), getHeight());
		else {
			savedBounds.x = x;
			savedBounds.y = y;
		}
		if (getExtendedState() == Frame.NORMAL)
			setBounds(savedBounds.x, savedBounds.y, savedBounds.width, savedBounds.height);
	} // setSavedLocation(int, int)

	public void setSavedSize(int width, int height)
	{
		if (savedBounds == null)
			savedBounds = new Rectangle(getX(), getY(), width, height);
		else {
			savedBounds.width = width;
			savedBounds.height = height;
		}
		if (getExtendedState() == Frame.NORMAL)
			setBounds(savedBounds.x, savedBounds.y, savedBounds.width, savedBounds.height);
	} // setSavedSize(int, int)
	
	/**
	 * Windows whose always-on-top state was cleared by suspension, plus this-frame requests made
	 * during it.
	 */
	private static Set<Window> alwaysOnTopWindows = new HashSet<Window>();
	/**
	 * Nesting depth of suspendAlwaysOnTop calls that have not yet been matched by a restore.
	 */
	private static int alwaysOnTopDepth;
	private FrameListener2 iconState;
	private GIconData iconData;
	private GraphicsConfiguration lastGc;
	/**
	 * Package-private; null until a setSaved method runs, and then it holds the bounds to use in
	 * NORMAL state.
	 */
	Rectangle savedBounds;
}
