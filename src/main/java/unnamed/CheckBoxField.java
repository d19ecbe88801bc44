package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/** A tool bar button that is on or off, with an icon and a tooltip for each state. */
public class CheckBoxField extends JToggleButton {
    private final String onTip, offTip;
    private final Icon onIcon, offIcon;

    /**
     * @param label the button's text
     * @param command its action command
     */
    public CheckBoxField(String label, String onTip, String offTip, Icon onIcon, Icon offIcon, String command,
            boolean checked) {
        super(label);
        this.onTip = onTip;
        this.offTip = offTip;
        this.onIcon = onIcon;
        this.offIcon = offIcon;
        setActionCommand(command);
        setFocusable(false);
        addItemListener(event -> showState());
        setChecked(checked);
        showState();
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    private void showState() {
        setIcon(isSelected() ? onIcon : offIcon);
        setToolTipText(isSelected() ? onTip : offTip);
    }
}
