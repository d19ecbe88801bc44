/*
 * Gives callers the action context of one editor tab; both the main and the other context come
 * from the same call on that tab, so they always match.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider implements ContextProvider {
   final EditorTab editor;

   ActionContextProvider(final EditorTab editor) {
      this.editor = editor;
   }

   @Override
   public ActionContext getContext() {
      return this.editor.getActionContext();
   }

   @Override
   public ActionContext getOtherContext() {
      return this.editor.getActionContext();
   }
}
