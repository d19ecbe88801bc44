/*
 * Reopens a stored path in a given tab when a result arrives, and resets that tab's state when the
 * work ends.
 */
package unnamed;

class DocumentOpenCallback implements ResultCallback {
  private int tabIndex;
  private boolean forceLoad;
  /**
   * Path of the file.
   */
  private String path;
  final MainFrame frame;
  DocumentOpenCallback(MainFrame this_, String path, boolean forceLoad, int index) {
    frame = this_;
    this.path = path;
    this.forceLoad = forceLoad;
    this.tabIndex = index;
  }

  @Override
  public void handleResult(NameValidator result) {
   // The result argument is ignored; only the stored path, forceLoad flag and tab index are used.
   frame.openPath(path, forceLoad, false, this.tabIndex);
  }

  @Override
  public void onFinished() {
    // All three tab state flags are cleared before the tab bar is redrawn.
    frame.tabBar.setTabState(tabIndex, false, false, false);
    frame.tabBar.update();
  }
  
}
