package solsavo.viewer.jgrdi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import unnamed.EnumHelper;

class ScopeTestTest {
    @Test
    void aSavedScopeTestReadsBackAsItselfAndAnUnsavedOneAsTheDefault() {
        // ScopeFrame's menu commands are the IDs; it saves a test that is not the default by its ID
        // and reads it back with findById, falling back to METHOD
        for (ScopeTest test : ScopeTest.values()) {
            assertSame(test, EnumHelper.findById(ScopeTest.class, test.getID(), null));
        }
        assertTrue(EnumHelper.findById(ScopeTest.class, "", ScopeTest.METHOD).isDefault());
    }
}
