/*
 * Pairs a scope with a scope test as one hash key; two keys are equal only when both parts are
 * equal, and the hash mixes both parts' hashes.
 */
package unnamed;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

/** Key made of a scope and a scope test. */
class ScopeKey {
    private Scope scope;
    private ScopeTest scopeTest;
    ScopeKey(Scope scope, ScopeTest scopeTest) {
        this.scope = scope;
        this.scopeTest = scopeTest;
    }
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScopeKey))
            return false;
        ScopeKey other = (ScopeKey) obj;
        return (other.scope.equals(scope) &&
            other.scopeTest.equals(scopeTest));
    }
    @Override
    public int hashCode() {
        // Weighting the test hash by 17 keeps swapped hashes apart: scope 1 with test 2 gives 35,
        // while scope 2 with test 1 gives 19.
        return (scope.hashCode() + 17*scopeTest.hashCode());
    }
}
