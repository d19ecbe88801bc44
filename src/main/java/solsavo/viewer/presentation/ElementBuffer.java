/*
 * Plain holder for the list view's window of element data: a first index, a count, an offset, the
 * item list and the element array. All access goes through static getters and setters that take
 * the buffer, and each setter returns the value it stored. The list mouse handler reads it to map
 * a press to an element. It checks the index against the offset, then against firstIndex and
 * count, before it indexes the elements array.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.IndexItem;

class ElementBuffer {
    private int count;
    private int offset;
    private int firstIndex;
    private List<IndexItem> items;
    /**
     * As ListMouseHandler uses it, elements[i] holds element firstIndex + i, and null or empty
     * entries count as holding no data.
     */
    private BasicPresentationListView.ElementData[] elements;

    private ElementBuffer() {
    }

    static int getFirstIndex(ElementBuffer elementBuffer) {
        return elementBuffer.firstIndex;
    }

    static int getCount(ElementBuffer elementBuffer) {
        return elementBuffer.count;
    }

    static BasicPresentationListView.ElementData[] getElements(ElementBuffer elementBuffer) {
        return elementBuffer.elements;
    }

    static int getOffset(ElementBuffer elementBuffer) {
        return elementBuffer.offset;
    }

    /**
     * The raw List type gives callers unchecked elements.
     */
    static List getItems(ElementBuffer elementBuffer) {
        return elementBuffer.items;
    }

    ElementBuffer(CloseListener listener) {
        this();
    }

    static int setFirstIndex(ElementBuffer buffer, int firstIndex) {
        buffer.firstIndex = firstIndex;
        return firstIndex;
    }

    static int setCount(ElementBuffer buffer, int count) {
        buffer.count = count;
        return count;
    }

    static BasicPresentationListView.ElementData[] setElements(ElementBuffer buffer, BasicPresentationListView.ElementData[] elements) {
        buffer.elements = elements;
        return elements;
    }

    static int setOffset(ElementBuffer buffer, int offset) {
        buffer.offset = offset;
        return offset;
    }

    static List setItems(ElementBuffer buffer, List items) {
        buffer.items = items;
        return items;
    }
}
