package unnamed;

import javax.swing.JTextField;

/** A text field named, for assistive technology, by the label placed beside it. */
public class LabeledTextField extends JTextField
{
    public LabeledTextField(String name)
    {
        this(null, 0, name);
    }

    public LabeledTextField(int columns, String name)
    {
        this(null, columns, name);
    }

    public LabeledTextField(String text, String name)
    {
        this(text, 0, name);
    }

    public LabeledTextField(String text, int columns, String name)
    {
        super(text, columns);
        getAccessibleContext().setAccessibleName(name);
    }
}
