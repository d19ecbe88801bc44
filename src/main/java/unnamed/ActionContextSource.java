package unnamed;

import solsavo.tool.ActionContext;

// Context source for tools that need access to the current/other contexts.
class ActionContextSource implements ContextProvider
{
    final MainFrame mainFrame;

    ActionContextSource(final MainFrame mainFrame)
    {
        this.mainFrame = mainFrame;
    } // end of ActionContextSource(MainFrame)

    @Override
    public ActionContext getContext()
    {
        return mainFrame.getActionContext();
    } // end of getContext()

    @Override
    public ActionContext getOtherContext()
    {
        return mainFrame.getOtherActionContext();
    } // end of getOtherContext()
} // end of class ActionContextSource
