package solsavo.viewer.presentation;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The fields of the viewed object, one check box each: the checked ones are shown in the view.
 * The fields the structure links by are marked as such and are not shown.
 */
class FieldSelector extends JPanel {
    private final List<JCheckBox> boxes = new ArrayList<>();
    private List<String> currentFields = new ArrayList<>();

    FieldSelector() {
        super(new GridLayout(0, 1));
    }

    /** Sets the fields the structure links by. */
    void setCurrentFields(List<String> fields) {
        currentFields = fields;
        for (JCheckBox box : boxes) {
            box.setEnabled(!fields.contains(box.getText()));
        }
    }

    /** @return the checked fields, less the wrapper's field */
    List<String> getDisplayFields(String wrapperField) {
        List<String> fields = new ArrayList<>();
        for (JCheckBox box : boxes) {
            if (box.isSelected() && !box.getText().equals(wrapperField)
                    && !currentFields.contains(box.getText())) {
                fields.add(box.getText());
            }
        }
        return fields;
    }

    /** Shows the fields, the active ones checked. */
    void setSortableNames(List<SortableName> names) {
        removeAll();
        boxes.clear();
        for (SortableName name : names) {
            JCheckBox box = new JCheckBox(name.name, name.active);
            boxes.add(box);
            add(box);
        }
        setCurrentFields(currentFields);
        revalidate();
    }
}
