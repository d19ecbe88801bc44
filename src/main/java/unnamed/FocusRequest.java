package unnamed;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

/**
 * Runnable for requesting component focus
 */
class FocusRequest implements Runnable
{
private Component target;
private boolean focusDefault;

/**
 * Creates a focus request for the given target with the given
   setting
 * @param target the component to focus
 * @param focusedDefault whether the default component inside the target should be focused
 */
FocusRequest(Component target,boolean focusedDefault)
{
this.target=target;
this.focusDefault=focusedDefault;
}

@Override
public void run()
{
Component root=FocusTracker.findFocusOwner(target);
if(root==null){
// the target's window has no focus owner
return;
}
if(FocusTracker.suppressed){
return;
}

if(focusDefault&&target instanceof JComponent){
// try focusing the root by getting the default component inside
JComponent rootComp=(JComponent)target;
Component defaultComp=null;
boolean success=false;
// first check if we can get the target
// from the root object using the focus target providing mechanism
if(target instanceof FocusTargetProvider){
FocusTargetProvider provider=(FocusTargetProvider)target;
defaultComp=provider.getFocusTarget();
}
if(defaultComp!=null){
defaultComp.requestFocus();
success=true;
}
if(!success){
// try looking at the traversal policy for this JComponent
FocusTraversalPolicy policy=rootComp.getFocusTraversalPolicy();
if(policy!=null){
defaultComp=policy.getDefaultComponent(rootComp);
}
if(defaultComp!=null){
defaultComp.requestFocus();
success=true;
}
}
if(!success){
// final fallback
target.requestFocusInWindow();
}
}
else{
target.requestFocusInWindow();
}
}
}
