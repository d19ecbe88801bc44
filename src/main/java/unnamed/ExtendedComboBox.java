package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

/** A combo box whose popup is as wide as its widest item, even when the box is narrower. */
public class ExtendedComboBox<T> extends JComboBox<T>
{
    private boolean layingOut;

    public ExtendedComboBox(String name)
    {
        getAccessibleContext().setAccessibleName(name);
    }

    @Override
    public void doLayout()
    {
        layingOut = true;
        super.doLayout();
        layingOut = false;
    }

    /** The popup takes its width from here. */
    @Override
    public Dimension getSize()
    {
        Dimension size = super.getSize();
        if (layingOut)
            return size;
        return new Dimension(Math.max(size.width, super.getPreferredSize().width), size.height);
    }
}
