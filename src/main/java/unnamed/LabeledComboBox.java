package unnamed;

import javax.swing.JComboBox;

/** A combo box named, for assistive technology, by the label placed beside it. */
public class LabeledComboBox<T> extends JComboBox<T>
{
    public LabeledComboBox(String name)
    {
        getAccessibleContext().setAccessibleName(name);
    }
}
