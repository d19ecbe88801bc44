/*
 * An ItemTable preset with level 3, a title and eight items under keys 94 to 102, with 101 absent.
 * Each item is built with the same number as its map key plus a label from the class's string
 * table, and toString returns a further entry of that table. The table is filled in the static
 * initializer, which runs before any constructor, so the constructor can index into it.
 */
package unnamed;

class StandardItemTable
extends ItemTable {
    private static final String[] strings;

    StandardItemTable() {
        super(null);
        this.level = 3;
        this.title = strings[3];
        // Keys are added out of numeric order, but the map is a HashMap, so insertion order has no
        // effect on iteration.
        this.items.put(94, new Item(94, strings[0]));
        this.items.put(96, new Item(96, strings[4]));
        this.items.put(95, new Item(95, strings[2]));
        this.items.put(97, new Item(97, strings[8]));
        this.items.put(99, new Item(99, strings[5]));
        this.items.put(98, new Item(98, strings[9]));
        this.items.put(100, new Item(100, strings[6]));
        this.items.put(102, new Item(102, strings[1]));
    }

    @Override
    public String toString() {
        return strings[7];
    }


    // Decodes the class's string table.
    static {
        // Ten slots; the constructor and toString together use indexes 0 through 9.
        String[] _res = new String[10];
        java.util.Arrays.fill(_res, "");
        int _index = 0;
        String _chunks = "";
        int _length = _chunks.length();
        // _cursor holds the length of the next piece; after each piece, the character at the new
        // offset supplies the next length.
        char _cursor = 3;
        int _offset = -1;
        outer:
        while (_length > 0) {
            int _key = 28;
            _offset++;
            String _str = _chunks.substring(_offset, _offset + _cursor);
            int _state = -1;
            while (true) {
                String _decoded = decodeString(_key, toXorChars(_str));
                if (_state == 0) {
                    _res[_index++] = _decoded;
                    if ((_offset += _cursor) >= _length) {
                        break outer;
                    }
                    _cursor = _chunks.charAt(_offset);
                } else {
                    _res[_index++] = _decoded;
                    if ((_offset += _cursor) < _length) {
                        _cursor = _chunks.charAt(_offset);
                        continue outer;
                    }
                    _chunks = "";
                    _length = _chunks.length();
                    _cursor = 3;
                    _offset = -1;
                }
                _key = 13;
                _offset++;
                _str = _chunks.substring(_offset, _offset + _cursor);
                _state = 0;
            }
        }
        strings = _res;
    }
    
    private static char[] toXorChars(String str) {
		char[] _c = str.toCharArray();
		if (_c.length == 1) _c[0] ^= (char)0x61;
		return _c;
	}
	/**
	 * XORs each character with _key ^ k, where k is chosen by position mod 7, writes back into the
	 * given array and interns the result.
	 */
	private static String decodeString(int _key, char[] _c) {
		int _s = _c.length;
		int _k;
		char[] _e = _c;
		for (int _i = 0; _s > _i; ++_i) {
			_k = 0x61;
			switch(_i % 7) {
				case 0: _k = 0x4e; break;
				case 1: _k = 0x22; break;
				case 2: _k = 0x7a; break;
				case 3: _k = 0x15; break;
				case 4: _k = 0x21; break;
				case 5: _k = 0x3f; break;
			}
			_e[_i] = (char)(_c[_i] ^ (_key ^ _k));
		}
		return new String(_e).intern();
	}
}
