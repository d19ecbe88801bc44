package unnamed;

public class SearchCache {
    public static final int SIGN_BIT = 0x80_000_000;

    // flag for enabling cache
    private static boolean enabled;

    // list of pairs of links-to-head, link.next.next...
    private static int[] data;

    // this is the high water mark
    private static int top;

    private static int entryCount;
    private static final int MAX_ENTRIES = 50;
    private static SearchEntry[] entries;

    private static int stringCount;
    private static final int MAX_STRINGS = 50;
    private static String[] strings;

    public static void reset() {
        enabled = false;
        data = null;
        entries = null;
        strings = null;
        entryCount = 0;
        stringCount = 0;
    }

    public static int[] getData() {
        return data;
    }

    // enable for a given length of practical input
    public static void enable(int initialLength) {
        enabled = true;
        data = new int[2 * initialLength];
        top = initialLength;
        entries = new SearchEntry[MAX_ENTRIES];
        strings = new String[MAX_STRINGS];
    }

    private static boolean matchIgnoreCase(char[] p, int pIndex, char[] q, int qIndex, int length) {
        boolean searchForEscape = false;
        if (p[pIndex] == '\\') {
            if (q[qIndex] == '\\') {
                searchForEscape = true;
            }
        }
        for (int i = 0; i < length; i++) {
            char left = p[pIndex + i];
            char right = q[qIndex + i];
            if (left != right) {
                if (searchForEscape) {
                    // both start with an escape, so the comparison is case-sensitive
                    return false;
                }
                if (Character.toUpperCase(left) != Character.toUpperCase(right)) {
                    if (Character.toLowerCase(left) != Character.toLowerCase(right)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean matchExact(char[] p, int pIndex, char[] q, int qIndex, int length) {
        for (int i = 0; i < length; i++) {
            char left = p[pIndex + i];
            char right = q[qIndex + i];
            if (left != right) {
                return false;
            }
        }
        return true;
    }

    // find latest pattern in the search cache
    public static int findIgnoreCase(char[] p, int pIndex, int length) {
        for (int i = entryCount; i > 0; i--) {
            if (entryCount < MAX_ENTRIES) {
                if (SearchEntry.getLength(entries[i]) == length) {
                    if (matchIgnoreCase(SearchEntry.getChars(entries[i]), SearchEntry.getStart(entries[i]), p, pIndex, length)) {
                        return entryCount - i;
                    }
                }
            }
        }
        return 0;
    }

    public static int findExact(char[] p, int pIndex, int length) {
        for (int i = entryCount; i > 0; i--) {
            if (entryCount < MAX_ENTRIES) {
                if (SearchEntry.getLength(entries[i]) == length) {
                    if (matchExact(SearchEntry.getChars(entries[i]), SearchEntry.getStart(entries[i]), p, pIndex, length)) {
                        return entryCount - i;
                    }
                }
            }
        }
        return 0;
    }

    public static void copyLinks(LinkNode n, LinkNode q) {
        if (!enabled)
            return;
        // q's list starts where n's list starts
        data[q.headLink] = data[n.headLink];
        int records = data[q.headLink];
        int t1 = q.headLink;
        int t0 = n.headLink;
        // flagged records are moved over to n's list
        while ((data[records] & SIGN_BIT) != 0) {
            if ((data[records] & 0x10000000) != 0) {
                data[t1] = data[records + 1];
                data[t0] = records;
                t0 = records + 1;
            }
            t1 = records + 1;
            records = data[records + 1];
        }
        if (records != 0) {
            data[t0] = records;
            data[t1] = 0;
        } else {
            data[t0] = 0;
        }
    }

    public static void moveLink(int t, int d) {
        if (!enabled)
            return;
        data[d] = data[t];
        data[t] = 0;
    }

    public static void popEntry() {
        if (!enabled)
            return;
        if (entryCount > 0)
            entryCount = entryCount - 1;
    }

    public static void popString() {
        if (!enabled)
            return;
        if (stringCount > 0)
            stringCount = stringCount - 1;
    }

    public static void pushEntry(char[] buffer, int start, int length) {
        if (!enabled)
            return;
        entryCount = entryCount + 1;
        if (entryCount < MAX_ENTRIES) {
            if (entries[entryCount] == null) {
                entries[entryCount] = new SearchEntry(null);
            }
            SearchEntry.setChars(entries[entryCount], buffer);
            SearchEntry.setStart(entries[entryCount], start);
            SearchEntry.setLength(entries[entryCount], length);
        }
    }

    public static void pushString(String pattern) {
        if (!enabled)
            return;
        stringCount = stringCount + 1;
        if (stringCount < MAX_STRINGS) {
            strings[stringCount] = pattern;
        }
    }

    // find the latest string
    public static int findString(String pattern) {
        int i = stringCount;
        while (i > 0) {
            if (stringCount < MAX_STRINGS) {
                if (strings[i].equals(pattern)) {
                    // return the relative offset
                    return stringCount - i;
                }
            }
            i = i - 1;
        }
        return 0xff;
    }

    // create a new link and append it to the end of the current list
    // note: while the original list can be empty, it must have a terminus (0,0)
    public static void appendLink(int input, int value) {
        if (!enabled)
            return;
        if (top + 2 >= data.length) {
            int[] r = new int[top * 2];
            System.arraycopy(data, 0, r, 0, data.length);
            data = r;
        }
        // create a new record and add it to the list
        data[top] = value;
        data[top + 1] = 0;
        // once we have created the link, we need to find the end of the input linked list
        int records = input - 1;
        while (data[records + 1] != 0) {
            records = data[records + 1];
        }
        data[records + 1] = top;
        top = top + 2;
    }

    public static void addLinkFromNode(LinkNode n, int value) {
        if (!enabled || n.chainLink < 0) {
            return;
        }
        if (top + 2 >= data.length) {
            int[] r = new int[top * 2];
            System.arraycopy(data, 0, r, 0, data.length);
            data = r;
        }
        // create a new record and add it to the list
        data[top] = value;
        data[top + 1] = 0;
        // once we have created the link, we need to find the end of the input linked list
        int records = n.chainLink - 1;
        while (data[records + 1] != 0) {
            records = data[records + 1];
        }
        data[records + 1] = top;
        top = top + 2;
    }

    // prepend the child before the records (not after)
    public static void prependLink(int input, int value) {
        if (!enabled)
            return;
        if (top + 2 >= data.length) {
            int[] r = new int[top * 2 + 10];
            System.arraycopy(data, 0, r, 0, data.length);
            data = r;
        }
        // create a new record and add it to the list
        data[top] = value | SIGN_BIT;
        data[top + 1] = data[input];
        data[input] = top;
        top = top + 2;
    }

    public static void prependLinkFromNode(LinkNode n, int value) {
        if (!enabled || n.headLink < 0) {
            return;
        }
        if (top + 2 >= data.length) {
            int[] r = new int[top * 2 + 10];
            System.arraycopy(data, 0, r, 0, data.length);
            data = r;
        }
        // create a new record and add it to the list
        data[top] = value | SIGN_BIT;
        data[top + 1] = data[n.headLink];
        data[n.headLink] = top;
        top = top + 2;
    }

    // reserve a zeroed block of the given length, linked at the head of the node's list
    public static int reserveBlock(LinkNode n, int length) {
        if (!enabled || n.headLink < 0) {
            return 0x80000005;
        }
        int index = top;
        int offset = top + 3;
        int fullLength = 2 + length + 1;
        top = top + fullLength;
        if (top + 2 > data.length) {
            int[] r = new int[top * 2];
            System.arraycopy(data, 0, r, 0, data.length);
            data = r;
        }
        // add the metadata begin, link
        data[index] = 0x93000000;
        data[index + 1] = data[n.headLink];
        data[index + 2] = length;
        data[n.headLink] = index;
        // zero the reserved space
        for (int i = 0; i < length; i++) {
            data[index + 3 + i] = 0;
        }
        return offset;
    }
}
