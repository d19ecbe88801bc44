package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Remembers the component that last gained focus inside each registered
 * container and, after mouse presses and releases there, requests focus
 * back for it (or for the container's default component).
 * <p>
 * The global event listener doing this is only installed while
 * setEnabled(false) is in effect.
 * </p>
 */
public final class FocusTracker
{
static boolean suppressed;
private static Map<Container,ComponentHolder> panels=new HashMap<>();
private static Component lastFocused;
private static boolean enabled=true;

// global listener for mouse, mouse motion and focus events
private static AWTEventListener eventListener=e->{handleEvent(e);
};
private static MouseListener pressListener=new PressListener();
private static MouseMotionListener motionListener=new MouseDragAdapter();

private FocusTracker()
{
}
/**
 * Starts keeping track of the focus of the components in this container
 * @param c the container to track components in
 */
public static void register(Container c)
{
ComponentHolder comp=new ComponentHolder(null);
panels.put(c,comp);

c.addMouseListener(pressListener);
c.addMouseMotionListener(motionListener);
}
/**
 * @return the enabled flag
 */
public static boolean isEnabled()
{
return enabled;
}
/**
 * Stops keeping track of the given container
 */
public static void unregister(Container c)
{
panels.remove(c);
if(lastFocused!=null&&SwingUtilities.isDescendingFrom(lastFocused,c)){
lastFocused=null;
}
c.removeMouseListener(pressListener);
c.removeMouseMotionListener(motionListener);
}
/**
 * Sets the enabled flag. Turning it off installs the global mouse and focus
 * listener, turning it on removes it again.
 */
public static void setEnabled(boolean enabled)
{
if(FocusTracker.enabled==enabled){
return;
}

FocusTracker.enabled=enabled;
if(!FocusTracker.enabled){
SwingHelper.addGlobalListener(eventListener,AWTEvent.MOUSE_EVENT_MASK
|AWTEvent.MOUSE_MOTION_EVENT_MASK|AWTEvent.FOCUS_EVENT_MASK);
}
else{
SwingHelper.removeGlobalListener(eventListener);
}
}
/**
 * @param s whether focus requests are suppressed until the next mouse press
 */
public static void setSuppressed(boolean s)
{
suppressed=s;
}
/**
 * Find any registered container out of the parent hierarchy
 * for the source component
 */
private static Container findContainer(Component comp)
{
if(panels.size()==0){
return null;
}
Container c=comp instanceof Container?(Container)comp:comp.getParent();
while(c!=null&&!panels.containsKey(c)){
Container p=c.getParent();
c=p;
}
return c;
}
/**
 * Returns the focus owner of the window that is or contains the given component
 */
private static Component focusOwnerOf(Component comp)
{
Window w;
if(comp instanceof Window){
w=(Window)comp;
}
else{
w=SwingUtilities.getWindowAncestor(comp);
}
if(w==null){
return null;
}
Component focusOwner=w.getFocusOwner();
return focusOwner;
}

private static void handleEvent(AWTEvent event)
{
int id=event.getID();

if(id==MouseEvent.MOUSE_ENTERED&&((MouseEvent)event).getModifiersEx()!=0){
lastFocused=((ComponentEvent)event).getComponent();
return;
}

if(id==MouseEvent.MOUSE_ENTERED){
lastFocused=null;
}

if(id==MouseEvent.MOUSE_RELEASED&&lastFocused==null){
return;
}

if(suppressed&&id==MouseEvent.MOUSE_PRESSED){
suppressed=false;
}

if(id==MouseEvent.MOUSE_MOVED||id==MouseEvent.MOUSE_ENTERED
||id==MouseEvent.MOUSE_PRESSED){
Component src=((MouseEvent)event).getComponent();
if(src.hasFocus()){
Component focused=focusOwnerOf(src);
if(focused!=null&&focused!=src){
FocusEvent focusEvent=new FocusEvent(src,FocusEvent.FOCUS_LOST);
src.dispatchEvent(focusEvent);
}
}
}

if(id!=FocusEvent.FOCUS_GAINED&&id!=MouseEvent.MOUSE_ENTERED&&id!=MouseEvent.MOUSE_RELEASED){
return;
}

Component comp
=id==MouseEvent.MOUSE_RELEASED?lastFocused:((ComponentEvent)event).getComponent();
Container c=findContainer(comp);
if(c==null){
return;
}

ComponentHolder holder=panels.get(c);
if(id==FocusEvent.FOCUS_GAINED){
ComponentHolder.setComponent(holder,comp);
}
else{

Component designated=focusOwnerOf(comp);
if(designated==null){
return;
}

if(suppressed){
return;
}

if(designated instanceof JRootPane){
return;
}

if(ComponentHolder.getComponent(holder)!=null&&ComponentHolder.getComponent(holder).isVisible()){
if(designated==ComponentHolder.getComponent(holder)){
return;
}
Runnable request=new FocusRequest(ComponentHolder.getComponent(holder),false);
SwingUtilities.invokeLater(request);
}
else{
Runnable request=new FocusRequest(c,true);
SwingUtilities.invokeLater(request);
}
}
}

static Component findFocusOwner(Component comp)
{
return focusOwnerOf(comp);
}
}
