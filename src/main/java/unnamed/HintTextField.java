package unnamed;

import javax.swing.JTextField;

/** A text field that gives its label's text as its tool tip and accessible name. */
public class HintTextField extends JTextField
{
    public HintTextField(String hint)
    {
        setToolTipText(hint);
        getAccessibleContext().setAccessibleName(hint);
    }
}
