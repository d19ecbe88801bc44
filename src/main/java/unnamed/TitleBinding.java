/*
 * Reads and edits a main window's title, marking the window modified whenever a new title differs
 * from the current one, with null treated as a value of its own.
 */
package unnamed;

class TitleBinding implements TitleHolder {
   final MainWindow window;

   TitleBinding(MainWindow window) {
      this.window = window;
   }

   @Override
   public String getTitle() {
      return this.window.title;
   }

   @Override
   public String getLabel() {
      return this.window.getDisplayName();
   }

   @Override
   public void setTitle(String title) {
      // For example, null to "A" or "A" to null is caught by this null test, "A" to "B" by the
      // equals test, while null to null or "A" to "A" leaves the modified flag alone. The title is
      // stored in every case.
      if ((this.window.title == null) != (title == null)) {
         this.window.setModified(true);
      } else if (this.window.title != null && !this.window.title.equals(title)) {
         this.window.setModified(true);
      }

      this.window.title = title;
   }
}
