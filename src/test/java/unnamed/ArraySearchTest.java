/*
 * Checks floorIndex as a line lookup: it returns the last start at or below the offset, so the
 * repeated 5 gives index 2 and an offset of -1 gives -1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArraySearchTest {
    @Test
    void findsTheLineHoldingAnOffset() {
        int[] lineStarts = {0, 5, 5, 12};
        assertEquals(0, ArraySearch.floorIndex(lineStarts, 0));
        assertEquals(0, ArraySearch.floorIndex(lineStarts, 4));
        assertEquals(2, ArraySearch.floorIndex(lineStarts, 5));
        assertEquals(3, ArraySearch.floorIndex(lineStarts, 40));
        assertEquals(-1, ArraySearch.floorIndex(lineStarts, -1));
    }
}
