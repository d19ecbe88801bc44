package unnamed;

/** An item of a menu the windows share: its label and the command it gives. */
final class MenuEntry {
    private final String label, command;

    MenuEntry(String label, String command) {
        this.label = label;
        this.command = command;
    }

    String getLabel() {
        return label;
    }

    String getCommand() {
        return command;
    }
}
