/*
 * Exposes a main window's title, file, directory and content pane through the document-source
 * interface, wrapping the window's source file anew on each call and returning null when there is
 * none.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

class HostAdapter implements DocumentSource2 {
   final MainWindow window;

   HostAdapter(MainWindow window) {
      this.window = window;
   }

   @Override
   public String getName() {
      return this.window.title;
   }

   @Override
   public File getFile() {
      return this.window.file;
   }

   @Override
   public SourceFile getDocument() {
      return this.window.sourceFile == null ? null : SourceFile.wrap(this.window.sourceFile);
   }

   @Override
   public JComponent getComponent() {
      // The cast requires the frame's content pane to be a JComponent; any other pane throws
      // ClassCastException.
      return (JComponent)this.window.frame.getContentPane();
   }

   @Override
   public File getDirectory() {
      return this.window.directory;
   }
}
