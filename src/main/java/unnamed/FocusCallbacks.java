package unnamed;

import java.awt.Component;

class FocusCallbacks implements DialogHost
{
  final LogPanel logPanel;

  /**
   * Initializes the member variables.
   *
   */
  FocusCallbacks(LogPanel logPanel)
  {
    this.logPanel = logPanel;
  }

  // ____________________ PUBLIC INSTANCE METHODS FROM DialogHost __________________

  @Override
  public void onShow()
  {
  }

  @Override
  public void onMessage(String arg)
  {
  }

  /**
   * Returns the component that has the focus in the main frame.
   *
   * @return the focus owner of the main frame
   */
  @Override
  public Component getFocusedComponent()
  {
    return MainFrame.getInstance().getFocusOwner();
  }

  @Override
  public void onHide()
  {
  }

  /**
   * Passes the command on to the application.
   *
   * @param command the command to run
   */
  @Override
  public void runCommand(Command command)
  {
    MainFrame.runCommand(command);
  }

  @Override
  public void onFocusChanged(Component current, boolean old)
  {
  }
}
