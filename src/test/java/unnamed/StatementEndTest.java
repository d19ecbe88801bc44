/*
 * A StringStep whose label is among the enclosing labels evaluates to null; another label or none
 * gives a StringOperand holding it, and a NameStep gives the label as text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class StatementEndTest {
    @Test
    void aBreakEndsTheStatementItsLabelNamesAndNoOther() throws Exception {
        List<String> labels = List.of("outer");
        assertNull(new StringStep(null, labels, "outer", null, null).evaluate());
        assertEquals("inner", ((StringOperand) new StringStep(null, labels, "inner", null, null).evaluate()).getText());
        assertNull(((StringOperand) new StringStep(null, labels, null, null, null).evaluate()).getText());
        assertEquals("outer", ((TextOperand) new NameStep(null, labels, "outer", null).evaluate()).getText());
    }
}
