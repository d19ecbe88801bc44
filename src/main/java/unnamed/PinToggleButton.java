package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button with an icon and a tool tip for each state, e.g. the pin of a dialog that can
 * stay open after its action: selected means pinned.
 */
public class PinToggleButton extends JToggleButton
{
    private final String selectedTip;
    private final String unselectedTip;

    public PinToggleButton(String selectedTip, String unselectedTip, Icon selectedIcon, Icon icon,
        String name, boolean selected)
    {
        super(icon, selected);
        setSelectedIcon(selectedIcon);
        this.selectedTip = selectedTip;
        this.unselectedTip = unselectedTip;
        getAccessibleContext().setAccessibleName(name);
        setToolTipText(selected ? selectedTip : unselectedTip);
        addItemListener(e -> setToolTipText(isSelected() ? this.selectedTip : this.unselectedTip));
    }

    public boolean isPinned()
    {
        return isSelected();
    }
}
