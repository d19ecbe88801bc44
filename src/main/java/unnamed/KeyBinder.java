package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/** An action that passes its command to a listener, and the key binding that installs one. */
public class KeyBinder extends AbstractAction {
    private final String command;
    private final ActionListener listener;

    public KeyBinder(String command, ActionListener listener) {
        this.command = command;
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command,
                e.getWhen(), e.getModifiers()));
    }

    /** Binds the key with these modifiers to an action that sends {@code command} to the listener. */
    public static void bind(InputMap inputMap, int keyCode, int modifiers, ActionMap actionMap, String command,
            ActionListener listener) {
        inputMap.put(KeyStroke.getKeyStroke(keyCode, modifiers), command);
        actionMap.put(command, new KeyBinder(command, listener));
    }
}
