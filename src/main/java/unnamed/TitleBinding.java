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
      return this.window.labelText();
   }

   @Override
   public void setTitle(String title) {
      if ((this.window.title == null) != (title == null)) {
         this.window.markModified(true);
      } else if (this.window.title != null && !this.window.title.equals(title)) {
         this.window.markModified(true);
      }

      this.window.title = title;
   }
}
