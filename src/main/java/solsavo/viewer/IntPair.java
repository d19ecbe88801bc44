/*
 * Holds a fixed pair of ints that can only be read back through static accessors, which take the
 * pair as their argument.
 */
package solsavo.viewer;

class IntPair
{
    private int first, second;

    IntPair(int firstValue, int secondValue)
    {
        first = firstValue;
        second = secondValue;
    }

    static int getFirst(IntPair p)
    {
        return p.first;
    }

    static int getSecond(IntPair p)
    {
        return p.second;
    }
}
