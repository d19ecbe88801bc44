/*
 * An ItemTable whose constructor adds no items; toString returns a single label that is computed
 * once, when the class loads, by the class's own decoding routines.
 */
package unnamed;

class DefaultItemTable
extends ItemTable {
    private static final String label = decodeString(43, toXorChars(""));

    DefaultItemTable() {
        super(null);
    }

    @Override
    public String toString() {
        return label;
    }

    private static char[] toXorChars(String str) {
		char[] _c = str.toCharArray();
		// Only a one-character input is XORed here; longer inputs are passed through unchanged.
		if (_c.length == 1) _c[0] ^= (char)0x69;
		return _c;
	}
	private static String decodeString(int _key, char[] _c) {
		int _s = _c.length;
		int _k;
		char[] _e = _c;
		for (int _i = 0; _s > _i; ++_i) {
			_k = 0x69;
			switch(_i % 7) {
				case 0: _k = 0x62; break;
				case 1: _k = 0x5b; break;
				case 2: _k = 0x0d; break;
				case 3: _k = 0x4e; break;
				case 4: _k = 0x3f; break;
				case 5: _k = 0x42; break;
			}
			_e[_i] = (char)(_c[_i] ^ (_key ^ _k));
		}
		return new String(_e).intern();
	}
}
