package unnamed;

import javax.swing.JTextArea;

/** A text area named, for assistive technology, by the label that goes with it. */
public class StyledTextArea extends JTextArea
{
    public StyledTextArea(String name)
    {
        this(null, name);
    }

    public StyledTextArea(String text, String name)
    {
        super(text);
        getAccessibleContext().setAccessibleName(name);
    }

    public StyledTextArea(int rows, int columns, String name)
    {
        super(rows, columns);
        getAccessibleContext().setAccessibleName(name);
    }
}
