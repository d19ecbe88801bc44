package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.MouseWheelEvent;

/**
 * A subclass of {@link EventQueue} that drops mouse wheel events whose delta
 * is negative zero.
 */
final class WheelFilterQueue extends EventQueue {

  /**
   * Filters out wheel events with a -0.0 delta.
   */
  @Override
  public void dispatchEvent(AWTEvent event) {
    if (event instanceof MouseWheelEvent) {
      MouseWheelEvent wheel = (MouseWheelEvent)event;
      double delta = wheel.getPreciseWheelRotation();
      // Only negative zero has a negative reciprocal.
      if (delta == 0.0 && 1.0 / delta < 0.0) {
        return;
      }
    }
    super.dispatchEvent(event);
  }

}
