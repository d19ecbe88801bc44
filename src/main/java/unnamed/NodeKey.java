/*
 * Wraps a SourceFile so it can serve as a hash key: equals and hashCode both defer to the wrapped
 * target, while toString returns one fixed label decoded once when the class loads.
 */
package unnamed;

public class NodeKey {
    /**
     * Public and mutable; reassigning it while the key sits in a hash collection changes its hash
     * code and strands the entry.
     */
    public SourceFile target;

    /**
     * Decoded once at class load with seed 64 and shared by every instance.
     */
    private static final String label = decodeString(64,
        toXorChars("")
    );

    //============================================================
    // Ctor

    public NodeKey(SourceFile target) {
        this.target = target;
    }

    //============================================================
    // Override

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null.
        if (!(obj instanceof NodeKey)) {
            return false;
        }
        NodeKey other = (NodeKey)obj;
        // Throws NullPointerException if this key was built with a null target.
        return this.target.equals(other.target);
    }

    @Override
    public int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Single-character inputs get their one char XORed with 2 before decoding; longer ones pass
     * through unchanged.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 2;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int offset = 0; offset < chars.length; offset++) {
            int key;
            switch (offset % 7) {
            case 0: {
                key = 87;
                break;
            }
            case 1: {
                key = 7;
                break;
            }
            case 2: {
                key = 118;
                break;
            }
            case 3: {
                key = 22;
                break;
            }
            case 4: {
                key = 104;
                break;
            }
            case 5: {
                key = 55;
                break;
            }
            default: {
                key = 2;
                break;
            }
            }
            // Each char is XORed with seed ^ key, where key cycles through seven values by offset
            // mod 7; e.g. offset 8 gives 8 % 7 = 1, key 7, mask 64 ^ 7 = 71.
            chars[offset] = (char)(chars[offset] ^ (seed ^ key));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
