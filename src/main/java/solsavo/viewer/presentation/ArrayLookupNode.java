/*
 * Expression-tree leaf whose value is read from one of the shared filter bound tables at each
 * evaluation. Later changes to those tables therefore show up in the next eval.
 */
package solsavo.viewer.presentation;

class ArrayLookupNode implements ConfidenceEQ.Node {
    private int index;
    private boolean fromFirst;

    ArrayLookupNode(int index, boolean fromFirst) {
        this.index = index;
        this.fromFirst = fromFirst;
    }

    @Override
    public double eval() {
        if (fromFirst) {
            return FilterTables.lowerBounds[index];
        }
        return FilterTables.upperBounds[index];
    }
}
