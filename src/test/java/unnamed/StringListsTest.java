/*
 * Checks that split reverses join for items holding backslashes, commas, empty text and line
 * breaks, and that a joined list survives escaping inside another list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringListsTest {
    @Test
    void splitGivesBackWhatJoinWasGiven() {
        String[] items = {"C:\\dir\\", "a,b", "", "two\nlines\r", "\\,"};
        String joined = StringLists.join(items);
        assertFalse(joined.contains("\n"));
        assertArrayEquals(items, StringLists.split(joined));
        // Split with start 3 skips the "xx:" prefix and reads up to the end of the joined text.
        assertEquals(List.of(items), List.of(StringLists.split("xx:" + StringLists.join(List.of(items)), 3, joined.length() + 3)));

        // a list inside a list item survives both levels (BuildSettings stores lists of paths so)
        String outer = StringLists.join(new String[] {"d" + StringLists.escape(joined), "f"});
        // substring(1) drops the d put in front of the escaped inner list.
        String data = StringLists.split(outer)[0].substring(1);
        assertArrayEquals(items, StringLists.split(StringLists.unescape(data, 0, data.length())));
    }
}
