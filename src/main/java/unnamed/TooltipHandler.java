package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.DefaultListModel;

/** Drops on a {@link DropIndicatorList}: marks the gap an entry dragged in the list would go to, and moves it there. */
class TooltipHandler extends DropTargetAdapter {
    final DropIndicatorList<?> list;
    /** The index of the entry being dragged in the list, or -1. */
    int dragIndex = -1;

    TooltipHandler(DropIndicatorList<?> list) {
        this.list = list;
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        if (dragIndex < 0) {
            e.rejectDrag();
            return;
        }
        e.acceptDrag(DnDConstants.ACTION_MOVE);
        setDropIndex(list.dropIndexAt(e.getLocation()));
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        setDropIndex(-1);
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        int to = list.dropIndexAt(e.getLocation());
        setDropIndex(-1);
        if (dragIndex < 0 || to < 0) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        move(dragIndex, to);
        e.dropComplete(true);
    }

    /** Moves the entry at {@code from} into the gap before {@code to}. */
    @SuppressWarnings("unchecked")
    void move(int from, int to) {
        DefaultListModel<Object> model = (DefaultListModel<Object>) list.getModel();
        int target = to > from ? to - 1 : to;
        if (target == from) {
            return;
        }
        model.add(target, model.remove(from));
        list.setSelectedIndex(target);
        list.onRangeChanged(Math.min(from, target), Math.max(from, target));
    }

    private void setDropIndex(int index) {
        list.dropIndex = index;
        list.repaint();
    }
}
