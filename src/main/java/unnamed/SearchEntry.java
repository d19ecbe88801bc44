/*
 * Describes a slice of a char array as array, start index and length. SearchCache reuses these
 * objects and compares only slices of equal length. Static accessors take the instance first, and
 * each setter returns the stored value.
 */
package unnamed;

class SearchEntry {
    private char[] chars;
    private int start;
    private int length;

    private SearchEntry() {
    }

    SearchEntry(EmptyMarker marker) {
        this();
    }

    static int getLength(SearchEntry v) { return v.length; }

    static char[] getChars(SearchEntry v) { return v.chars; }

    static int getStart(SearchEntry v) { return v.start; }

    static char[] setChars(SearchEntry v, char[] n) { return v.chars = n; }

    static int setStart(SearchEntry v, int n) { return v.start = n; }

    static int setLength(SearchEntry v, int n) { return v.length = n; }
}
