/*
 * Checks how a ScopeEntry, made of a class, a method, a descriptor and a number, matches frames
 * and how it is renamed. Each test compares the shared entry `add` or a fresh entry against other
 * entries through includes at a ScopeTest level. update maps the class part through a rename map
 * and returns a renamed copy, null when the map does not name the class, or an UpdateException for
 * a bad name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.ScopeTest;

class ScopeEntryTest {
    private final ScopeEntry add = new ScopeEntry("List", "add", "(I)V", 2);

    @Test
    void aScopeIncludesTheFramesItsTestAsksFor() {
        // At FRAME the number must match too, so 2 passes and 5 fails.
        assertTrue(add.includes(new ScopeEntry("List", "add", "(I)V", 2), ScopeTest.FRAME));
        assertFalse(add.includes(new ScopeEntry("List", "add", "(I)V", 5), ScopeTest.FRAME));
        // At METHOD the number is ignored, but the descriptor ((J)V) and the class (Map) must
        // still match.
        assertTrue(add.includes(new ScopeEntry("List", "add", "(I)V", 5), ScopeTest.METHOD));
        assertFalse(add.includes(new ScopeEntry("List", "add", "(J)V", 2), ScopeTest.METHOD));
        assertFalse(add.includes(new ScopeEntry("Map", "add", "(I)V", 2), ScopeTest.METHOD));
        // NONE accepts an entry whose class, method and number all differ.
        assertTrue(add.includes(new ScopeEntry("Map", "get", "(I)V", 0), ScopeTest.NONE));
    }

    @Test
    void aPartLeftOutMatchesAnyFrameTheClassToo() {
        ScopeEntry frame = new ScopeEntry("List", "add", "(I)V", 3);
        // A null part or a -1 number matches anything, so a class-only entry includes frame 3 even
        // at FRAME level.
        assertTrue(new ScopeEntry("List", null, null, -1).includes(frame, ScopeTest.FRAME));
        assertTrue(new ScopeEntry(null, "add", null, -1).includes(frame, ScopeTest.METHOD));
    }

    @Test
    void eachEntryKeepsItsOwnUtilityFlag() {
        ScopeEntry frame = new ScopeEntry("List", "add", "(I)V", 2);
        ScopeEntry utility = new ScopeEntry("", null, null, -1); // the utility class's name is a hidden string, now ""
        assertTrue(add.includes(frame, ScopeTest.METHOD));
        // The flag is read before and after another entry is built, and the two reads must agree.
        boolean utilityFlag = utility.isUtility();
        new ScopeEntry("Map", "get", "(I)V", 0);
        assertEquals(utilityFlag, utility.isUtility());
    }

    @Test
    void aRenamedClassIsCarriedIntoTheScopeAndABadNameRefused() throws UpdateException {
        // The second map is empty here, and only the class changes from List to Sequence.
        assertEquals(new ScopeEntry("Sequence", "add", "(I)V", 2), add.update(Map.of("List", "Sequence"), Map.of()));
        assertNull(add.update(Map.of("Map", "Table"), Map.of()));
        assertEquals(new ScopeEntry("Sequence", null, null, -1), new ScopeEntry("List", null, null, -1).update(Map.of("List", "Sequence"), Map.of()),
            "a class without a method is renamed too");
        // "9Lives" starts with a digit, so it is not a Java identifier, and update throws rather
        // than returning an entry.
        assertThrows(UpdateException.class, () -> add.update(Map.of("List", "9Lives"), Map.of()));
    }
}
