/*
 * Holds one dialog's build configuration for two archive kinds, JAR and ZIP. Each kind has its own
 * primary output file, its own list of extra files and its own flag word, and both kinds share a
 * property map and a comment. The type field picks which side of each pair the private get/set
 * helpers, and the static wrappers that call them, read or write. encode flattens the state into
 * one joined list of fields, each tagged by a leading letter, and decode reads such a list back,
 * replacing only the fields it finds.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BuildSettings {
    /**
     * Null until setType or decode assigns it. While it is null, every JAR-or-ZIP choice below
     * falls to the ZIP side, because each check is an equality test against ArchiveType.JAR.
     */
    private ArchiveType type;
    private RelativeFile jarPrimaryFile;
    private RelativeFile zipPrimaryFile;
    private List<RelativeFile> jarFiles;
    private List<RelativeFile> zipFiles;
    private Map<String, String> properties;
    /**
     * Bit masks. In hasFlag, bit 0x80 acts as an "all flags" bit.
     */
    private int jarFlags;
    private int zipFlags;
    private String comment;

    /**
     * Its archiveFile is the base against which every RelativeFile made in the constructor and in
     * decode is resolved.
     */
    final SettingsDialog owner;

    /**
     * Builds both primary files from the dialog's output path. When SourceFile.isArchiveName
     * accepts that path, its last four characters are cut first: if "/out/app.jar" were accepted
     * it would become "/out/app". A suffix from the string table is then appended.
     */
    private BuildSettings(SettingsDialog dialog) {
        this.owner = dialog;
        String baseName = dialog.sourceFile.getOutputFile().getAbsolutePath();
        if (SourceFile.isArchiveName(baseName)) {
            baseName = baseName.substring(0, baseName.length() - 4);
        }
        // The two primary files share one base path and differ only in their string-table suffix:
        // index 3 for JAR, index 2 for ZIP.
        this.jarPrimaryFile = new RelativeFile(new File(baseName + strings[3]), dialog.archiveFile);
        this.zipPrimaryFile = new RelativeFile(new File(baseName + strings[2]), dialog.archiveFile);
        this.jarFiles = new ArrayList<RelativeFile>();
        this.zipFiles = new ArrayList<RelativeFile>();
        // 0x44 sets bits 0x40 and 0x04. 0xFF sets every low-byte bit, including 0x80, so while ZIP
        // is active and its flags are still at this default, hasFlag answers true for any flag.
        this.jarFlags = 0x44;
        this.zipFlags = 0xFF;
    }

    /**
     * Fields are written in a fixed order: type, b (JAR flags), c (ZIP flags), then d and e (file
     * lists, only when non-empty), then f and g (primary paths, always), then h (properties, only
     * when non-null) and i (comment, only when non-null). Each list is joined and then escaped, so
     * its own separators survive the outer join; decode reverses this by unescaping and then
     * splitting.
     */
    public String encode() {
        List<String> fields = new ArrayList<String>();
        // The first field is one of two string-table entries chosen by type; a null type takes the
        // second.
        fields.add(this.type == ArchiveType.JAR ? strings[0] : strings[1]);
        fields.add("b" + this.jarFlags);
        fields.add("c" + this.zipFlags);
        if (this.jarFiles.size() > 0) {
            String[] paths = new String[this.jarFiles.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = this.jarFiles.get(i).getEncodedPath();
            }
            String raw = StringLists.join(paths);
            fields.add("d" + StringLists.escape(raw));
        }
        if (this.zipFiles.size() > 0) {
            String[] paths = new String[this.zipFiles.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = this.zipFiles.get(i).getEncodedPath();
            }
            String raw = StringLists.join(paths);
            fields.add("e" + StringLists.escape(raw));
        }
        fields.add("f" + StringLists.escape(this.jarPrimaryFile.getEncodedPath()));
        fields.add("g" + StringLists.escape(this.zipPrimaryFile.getEncodedPath()));
        if (this.properties != null) {
            // The map is flattened into alternating key and value entries, so {x=1, y=2} becomes
            // [x, 1, y, 2], with the pairs in the map's iteration order.
            List<String> entries = new ArrayList<String>();
            for (Map.Entry<String, String> entry : this.properties.entrySet()) {
                entries.add(entry.getKey());
                entries.add(entry.getValue());
            }
            String raw = StringLists.join(entries);
            fields.add("h" + StringLists.escape(raw));
        }
        if (this.comment != null) {
            fields.add("i" + StringLists.escape(this.comment));
        }
        String result = StringLists.join(fields);
        return result;
    }

    /**
     * Each field's first character selects the target and the rest is its data. Fields shorter
     * than two characters, and tags not handled by the switch, are skipped. Anything absent from
     * the input keeps its current value.
     */
    public void decode(String encoded) {
        for (String field : StringLists.split(encoded, 0, encoded.length())) {
            if (field.length() < 2) continue;
            char code = field.charAt(0);
            String data = field.substring(1);
            block0 : switch (code) {
                case 'a': 
                case 'b': 
                case 'c': {
                    int value;
                    try {
                        value = Integer.parseInt(data);
                    }
                    catch (NumberFormatException e) {
                        break block0;
                    }
                    if (code == 'a') {
                        // For tag a, 0 selects JAR and any other integer selects ZIP.
                        this.type = value == 0 ? ArchiveType.JAR : ArchiveType.ZIP;
                        break block0;
                    }
                    if (code == 'b') {
                        this.jarFlags = value;
                        break block0;
                    }
                    this.zipFlags = value;
                    break block0;
                }
                case 'd': 
                case 'e': 
                case 'h': {
                    String unescaped = StringLists.unescape(data, 0, data.length());
                    String[] parts = StringLists.split(unescaped, 0, unescaped.length());
                    if (code == 'd') {
                        // A decoded list replaces the whole list; it is not added to the old one.
                        this.jarFiles = new ArrayList<RelativeFile>();
                        for (String part : parts) {
                            this.jarFiles.add(RelativeFile.parse(part, this.owner.archiveFile));
                        }
                        break block0;
                    }
                    if (code == 'e') {
                        this.zipFiles = new ArrayList<RelativeFile>();
                        for (String part : parts) {
                            this.zipFiles.add(RelativeFile.parse(part, this.owner.archiveFile));
                        }
                        break block0;
                    }
                    // Pairs are read two parts at a time, so an odd trailing key is dropped. For
                    // [k1, v1, k2] the loop puts k1→v1, then stops because i=2 is not below 2. If
                    // a key repeats, its later value wins.
                    this.properties = new HashMap<String, String>();
                    int i = 0;
                    while (i < parts.length - 1) {
                        this.properties.put(parts[i], parts[i + 1]);
                        i += 2;
                    }
                    break block0;
                }
                case 'f': 
                case 'g': 
                case 'i': {
                    String unescaped = StringLists.unescape(data, 0, data.length());
                    if (code == 'f') {
                        this.jarPrimaryFile = RelativeFile.parse(unescaped, this.owner.archiveFile);
                        break block0;
                    }
                    if (code == 'g') {
                        this.zipPrimaryFile = RelativeFile.parse(unescaped, this.owner.archiveFile);
                        break block0;
                    }
                    // Tag i is the only case that reaches this point, so the unescaped text
                    // becomes the comment.
                    this.comment = unescaped;
                }
            }
        }
    }

    private List<RelativeFile> getFilesForType() {
        return this.type == ArchiveType.JAR ? this.jarFiles : this.zipFiles;
    }

    private int getFlags() {
        return this.type == ArchiveType.JAR ? this.jarFlags : this.zipFlags;
    }

    private RelativeFile getActiveFile() {
        return this.type == ArchiveType.JAR ? this.jarPrimaryFile : this.zipPrimaryFile;
    }

    /**
     * Returns true when bit 0x80 is set or when any bit of flag overlaps the active flags. With
     * 0x44, flag 0x04 gives true and flag 0x01 gives false.
     */
    private boolean hasFlag(int flag) {
        int flags = this.getFlags();
        return (flags & 0x80) != 0 || (flags & flag) != 0;
    }

    private void setFilesForType(List<RelativeFile> files) {
        if (this.type == ArchiveType.JAR) {
            this.jarFiles = files;
        } else {
            this.zipFiles = files;
        }
    }

    private void setFlags(int flags) {
        if (this.type == ArchiveType.JAR) {
            this.jarFlags = flags;
        } else {
            this.zipFlags = flags;
        }
    }

    private void setActiveFile(RelativeFile file) {
        if (this.type == ArchiveType.JAR) {
            this.jarPrimaryFile = file;
        } else {
            this.zipPrimaryFile = file;
        }
    }

    /**
     * Returns the active list itself, not a copy, so a caller's edits change these settings.
     */
    static List getFiles(BuildSettings settings) {
        return settings.getFilesForType();
    }

    /**
     * The tag argument is not used; this constructor only delegates to the private one.
     */
    BuildSettings(SettingsDialog dialog, SettingsAccess tag) {
        this(dialog);
    }

    static ArchiveType getType(BuildSettings settings) {
        return settings.type;
    }

    /**
     * Always returns the JAR primary file, whatever the type; getSecondaryFile always returns the
     * ZIP one. getActiveFileOf is the one that follows type.
     */
    static RelativeFile getPrimaryFile(BuildSettings settings) {
        return settings.jarPrimaryFile;
    }

    static RelativeFile getSecondaryFile(BuildSettings settings) {
        return settings.zipPrimaryFile;
    }

    static void setFiles(BuildSettings settings, List files) {
        settings.setFilesForType(files);
    }

    /**
     * This setter, like the other static setters that return a value, returns what it just stored.
     */
    static Map setProperties(BuildSettings settings, Map properties) {
        settings.properties = properties;
        return settings.properties;
    }

    static RelativeFile getActiveFileOf(BuildSettings settings) {
        return settings.getActiveFile();
    }

    static Map getProperties(BuildSettings settings) {
        return settings.properties;
    }

    static String setComment(BuildSettings settings, String comment) {
        settings.comment = comment;
        return settings.comment;
    }

    static String getComment(BuildSettings settings) {
        return settings.comment;
    }

    static ArchiveType setType(BuildSettings settings, ArchiveType type) {
        settings.type = type;
        return settings.type;
    }

    static int getFlagsOf(BuildSettings settings) {
        return settings.getFlags();
    }

    static void setActiveFileOf(BuildSettings settings, RelativeFile file) {
        settings.setActiveFile(file);
    }

    static boolean hasFlagOf(BuildSettings settings, int flag) {
        return settings.hasFlag(flag);
    }

    static void setFlagsOf(BuildSettings settings, int flags) {
        settings.setFlags(flags);
    }

    /**
     * Filled once by the static initializer. Entries 0 and 1 feed encode, and entries 2 and 3 give
     * the primary-file suffixes.
     */
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] _res = new String[4];
        java.util.Arrays.fill(_res, "");
        int _index = 0;
        String _chunks = "";
        int _length = _chunks.length();
        // _cursor holds the length of the next piece. After a piece is consumed, the character at
        // the new offset gives the length of the piece that follows.
        char _cursor = 2;
        int _offset = -1;
        outer:
        while (_length > 0) {
            int _key = 116;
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
                    _cursor = 4;
                    _offset = -1;
                }
                _key = 65;
                _offset++;
                _str = _chunks.substring(_offset, _offset + _cursor);
                _state = 0;
            }
        }
        strings = _res;
    }
    
    /**
     * A one-character input has its character XORed with 0x37; longer inputs are passed through
     * unchanged.
     */
    private static char[] toXorChars(String str) {
		char[] _c = str.toCharArray();
		if (_c.length == 1) _c[0] ^= (char)0x37;
		return _c;
	}
	/**
	 * XORs each character with _key ^ k, where k depends on the character's position mod 7
	 * (position 6 uses 0x37). It writes over the array it was given and returns the interned
	 * result.
	 */
	private static String decodeString(int _key, char[] _c) {
		int _s = _c.length;
		int _k;
		char[] _e = _c;
		for (int _i = 0; _s > _i; ++_i) {
			_k = 0x37;
			switch(_i % 7) {
				case 0: _k = 0x1f; break;
				case 1: _k = 0x49; break;
				case 2: _k = 0x5f; break;
				case 3: _k = 0x57; break;
				case 4: _k = 0x5a; break;
				case 5: _k = 0x5b; break;
			}
			_e[_i] = (char)(_c[_i] ^ (_key ^ _k));
		}
		return new String(_e).intern();
	}
}
