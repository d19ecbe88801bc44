package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model over a replaceable list of items, shown by their text. A null list is empty.
 */
public class PathModel extends AbstractListModel<String> {
    private List<?> items;

    public PathModel(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        int oldSize = getSize();
        this.items = items;
        if (oldSize > 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
        if (getSize() > 0)
            fireIntervalAdded(this, 0, getSize() - 1);
    }

    @Override
    public int getSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getElementAt(int index) {
        return String.valueOf(items.get(index));
    }
}
