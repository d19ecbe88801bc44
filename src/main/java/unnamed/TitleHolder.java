/*
 * Read and write access to a title, plus a separate display label.
 */
package unnamed;

public interface TitleHolder {
   String getTitle();

   String getLabel();

   void setTitle(String title);
}
