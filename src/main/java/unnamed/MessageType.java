package unnamed;

import javax.swing.Icon;
import javax.swing.UIManager;

/** The kind of an OptionDialog message, which chooses its icon. */
public enum MessageType {
    ERROR("OptionPane.errorIcon"),
    INFORMATION("OptionPane.informationIcon"),
    QUESTION("OptionPane.questionIcon");

    private final String iconKey;

    MessageType(String iconKey) {
        this.iconKey = iconKey;
    }

    /** The look and feel's icon for messages of this type, or null if it has none. */
    public static Icon getIcon(MessageType type) {
        return UIManager.getIcon(type.iconKey);
    }
}
