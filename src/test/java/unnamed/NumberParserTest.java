/*
 * Parses one number and a list of numbers out of text from a start index, and checks that
 * non-numeric text is reported as an error.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NumberParserTest {
    @Test
    void readsNumbersAndListsFromText() {
        ParsedNumber n = NumberParser.parseNumber("v-42.7", 1);
        assertFalse(n.isError());
        assertEquals(-42, n.getValue());
        // Starting at index 1, "-42" spans indexes 1 to 3 and parsing stops at the '.', so the
        // value is -42 and the end is 4.
        assertEquals(4, n.getEnd());

        ParsedNumbers list = NumberParser.parseNumberList("x 3 14 159", 1);
        assertArrayEquals(new int[] {3, 14, 159}, list.getNumbers());

        assertTrue(NumberParser.parseNumber("abc", 0).isError());
        // A non-number after valid numbers makes the whole list an error.
        assertTrue(NumberParser.parseNumberList("x 3 y", 1).isError());
    }
}
