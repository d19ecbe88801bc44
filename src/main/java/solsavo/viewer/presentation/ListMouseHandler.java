/*
 * Turns a mouse press on the list view into a selection. It clears the selection, maps the press
 * position to an element index along the list's axis, undoes reversal and checks the index against
 * the element buffer. It then asks the layout which part of the element was hit. Every path past
 * the null-buffer check ends by calling configure.
 */
package solsavo.viewer.presentation;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseHandler extends MouseAdapter {
    final BasicPresentationListView view;

    ListMouseHandler(BasicPresentationListView view) {
        super();
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ElementBuffer newBuffer = view.elementBuffer;
        // Without a buffer nothing is cleared or reconfigured.
        if (newBuffer == null) {
            return;
        }
        view.selectedIndex = -1;
        int yPos = e.getY();
        int xPos = e.getX();
        int elemIndex;

        if (view.showVertical()) {
            // The margin and half the edge are subtracted before dividing by the element size. For
            // example, margin 4, edge 6, height 20 and y 50 give (50-4-3)/20 = 2. Integer division
            // truncates toward zero, so a press slightly before the first slot still yields 0.
            elemIndex = (yPos - view.margin - view.elementLayout.getEdge() / 2) / view.elementLayout.getElementHeight();
        }
        else {
            elemIndex = (xPos - view.margin - view.elementLayout.getEdge() / 2) / view.elementLayout.getElementWidth();
        }
        if (view.showReversed()) {
            // With 10 elements, visual slot 0 maps to element 9.
            elemIndex = view.elementCount - elemIndex - 1;
        }
        // Indices at or past the buffer's offset leave the selection cleared.
        if (elemIndex < 0 || elemIndex >= ElementBuffer.getOffset(newBuffer)) {
            view.configure();
            return;
        }
        Rectangle rect = view.getElementRect(elemIndex);
        // elemOffset is the position within the buffered elements array, relative to firstIndex.
        int elemOffset = elemIndex - ElementBuffer.getFirstIndex(newBuffer);
        if (elemOffset < 0 || elemOffset >= ElementBuffer.getCount(newBuffer)) {
            view.configure();
            return;
        }
        boolean validData = ElementBuffer.getElements(newBuffer)[elemOffset] != null && !ElementBuffer.getElements(newBuffer)[elemOffset].empty;
        // A result of -2 leaves the selection at -1. A result of -1 gives selectionType 1 only
        // when wholeElementSelectable is set; every other case gives 0.
        int clickResult = view.elementLayout.getItemContainingPoint(rect, validData, xPos, yPos);
        if (clickResult == -2) {
            view.configure();
            return;
        }
        view.selectedIndex = elemIndex;
        view.selectionType = view.wholeElementSelectable && clickResult == -1 ? 1 : 0;

        view.configure();
    }
}
