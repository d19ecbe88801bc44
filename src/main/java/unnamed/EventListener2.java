/*
 * Single-method callback invoked with the ConfigDialog2 involved in an event.
 */
package unnamed;

public interface EventListener2
{
  public void onEvent(ConfigDialog2 config);
}
