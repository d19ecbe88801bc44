/*
 * Supplies two action contexts; ToolMenuBuilder runs menu actions and compile, run and debug with
 * the first, and toolbar buttons with the second.
 */
package unnamed;

import solsavo.tool.ActionContext;

public interface ContextProvider {
    
    ActionContext getContext();

    ActionContext getOtherContext();
}
