package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps lists of strings in one string: the items are escaped and joined with commas, so that
 * {@link #split} gives back what {@link #join} was given. Escaped texts hold no line breaks.
 */
public final class StringLists {
    private static final char SEPARATOR = ',';
    private static final char ESCAPE = '\\';

    private StringLists() {
    }

    /** The text with backslashes, commas and line breaks escaped by a backslash. */
    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sb.append(ESCAPE).append('n');
            } else if (c == '\r') {
                sb.append(ESCAPE).append('r');
            } else {
                if (c == ESCAPE || c == SEPARATOR) {
                    sb.append(ESCAPE);
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Undoes {@link #escape} on the characters from {@code start} to {@code end}. */
    public static String unescape(String text, int start, int end) {
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == ESCAPE && i + 1 < end) {
                c = text.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String join(String[] items) {
        return join(Arrays.asList(items));
    }

    /** The items escaped and joined with commas. */
    public static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(escape(items.get(i)));
        }
        return sb.toString();
    }

    public static String[] split(String text) {
        return split(text, 0, text.length());
    }

    /** The items joined in the characters from {@code start} to {@code end}, unescaped. */
    public static String[] split(String text, int start, int end) {
        List<String> items = new ArrayList<>();
        int itemStart = start;
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == ESCAPE) {
                i++;
            } else if (c == SEPARATOR) {
                items.add(unescape(text, itemStart, i));
                itemStart = i + 1;
            }
        }
        items.add(unescape(text, itemStart, Math.min(end, text.length())));
        return items.toArray(new String[0]);
    }

    public static List<String> toList(String[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
