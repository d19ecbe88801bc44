/*
 * Callback contract for start, stop, reset and indexed command events.
 */
package unnamed;

public interface CommandHandler
{
  public void onStart();
  public void onStop();
  public void onCommand(String command, int index, char mode);
  public void onReset();
}
