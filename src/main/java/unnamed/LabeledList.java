package unnamed;

import javax.swing.JList;
import javax.swing.ListModel;

/** A list named, for assistive technology, by the label that goes with it. */
public class LabeledList<E> extends JList<E>
{
    public LabeledList(ListModel<E> model, String name)
    {
        super(model);
        getAccessibleContext().setAccessibleName(name);
    }
}
