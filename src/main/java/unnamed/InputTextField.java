package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** A named text field for an input that is mostly typed anew: with selectOnFocus its text is selected when it gets the focus. */
class InputTextField extends LabeledTextField {
    InputTextField(boolean selectOnFocus, String name) {
        super(name);
        if (selectOnFocus) {
            addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    selectAll();
                }
            });
        }
    }
}
