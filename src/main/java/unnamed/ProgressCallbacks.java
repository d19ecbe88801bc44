/*
 * Refreshes the log panel's view once a progress run ends; handle and begin do nothing, so end is
 * the only callback with any effect.
 */
package unnamed;

class ProgressCallbacks implements ProgressCallback
{
  final LogPanel logPanel;

  ProgressCallbacks(LogPanel logPanel)
  {
    this.logPanel = logPanel;
  }
  // ---------------------- PUBLIC INSTANCE METHODS FROM ProgressCallback -----------------

  @Override
  public void handle(int value, String message, String task)
  {
  }

  @Override
  public void begin()
  {
  }

  /**
   * Refreshes the log panel's view.
   *
   */
  @Override
  public void end()
  {
    // Look and feel is applied before the view updates and refreshes.
    logPanel.view.applyLookAndFeel();
    logPanel.view.updateView();
    logPanel.view.refresh();
    logPanel.view.refreshView();
  }
}
