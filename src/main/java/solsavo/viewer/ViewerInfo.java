package solsavo.viewer;

/** What a viewer tells about itself; the views add nothing yet. */
public class ViewerInfo
{
}
