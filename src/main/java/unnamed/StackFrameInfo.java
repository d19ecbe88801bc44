/*
 * Captures one frame of a JDI thread at a given depth, recording its declaring type, method, this
 * object and the number of frames above it when constructed. The live StackFrame is looked up
 * again on each getStackFrame call through JdiUtil.findStackFrame, since a JDI frame becomes
 * invalid once its thread resumes. If the frame cannot be found or read, the type, method and this
 * fields stay null. toScope turns the snapshot into a ScopeEntry.
 */
package unnamed;

import com.sun.jdi.InternalException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

public class StackFrameInfo {
  private ThreadReference thread;
  private int depth;
  private int remainingFrames;
  private ReferenceType declaringType;
  private Method method;
  private ObjectReference thisObject;

  public StackFrameInfo(ThreadReference thread, int depth) {
    this.thread = thread;
    this.depth = depth;
    // Frames left above this one, e.g. 10 frames at depth 3 gives 10 - 3 - 1 = 6.
    remainingFrames = JdiUtil.getFrameCount(thread) - this.depth - 1;
    StackFrame stackFrame = getStackFrame();
    if (stackFrame == null) return;
    try {
      Location loc = stackFrame.location();
      declaringType = loc.declaringType();
      method = loc.method();
      thisObject = null;
      try {
        // JDI returns null here for static and native methods.
        thisObject = stackFrame.thisObject();
      } catch (InternalException e) {
        // "this" unavailable; leave it null.
      }
    } catch (InvalidStackFrameException | VMOutOfMemoryException | VMDisconnectedException e) {
      // Frame no longer usable; leave the frame data unset.
    }
  }

  public ReferenceType getDeclaringType() {
    return declaringType;
  }

  public int getRemainingFrames() {
    return remainingFrames;
  }

  public int getDepth() {
    return depth;
  }

  public Method getMethod() {
    return method;
  }

  /**
   * @return a ScopeEntry corresponding to this StackFrame.
   */
  public ScopeEntry toScope() {
    return new ScopeEntry(this);
  }

  public StackFrame getStackFrame() {
    return JdiUtil.findStackFrame(thread, depth);
  }

  public ObjectReference getThisObject() {
    return thisObject;
  }

  public ThreadReference getThread() {
    return thread;
  }
}
