/*
 * Gathers a set of archive files, copies their entries into one temporary directory, lists the
 * copied files with slash-separated relative paths, and finally deletes the directory. The calls
 * need this order: resetFiles creates the set, which is null until then, so addTempFile must come
 * after it; then mergeFiles, then collectInto, then cleanupFiles. The directory is made on the
 * first merge; later merges clear its contents and reuse it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

class TempArchive {
    private File tempFile;
    private Set<File> tempFiles;

    private TempArchive() {
    }

    private void reset() {
        this.tempFiles = new HashSet<File>();
    }

    private void addFile(File file) {
        this.tempFiles.add(file);
    }

    /**
     * If the directory cannot be created, this returns with tempFile still null, so collectFiles
     * and cleanup then do nothing.
     */
    private void mergeTempJar() {
        if (this.tempFile == null) {
            this.tempFile = FileUtils.createTempDirectory(strings[0]);
            if (this.tempFile == null) {
                return;
            }
            // For a directory, deleteOnExit only succeeds if the directory is empty at exit, so
            // cleanup is still needed to remove its contents.
            this.tempFile.deleteOnExit();
        } else {
            FileUtils.deleteContents(this.tempFile, strings[2]);
        }
        for (File file : this.tempFiles) {
            ZipFile srcZip;
            try {
                srcZip = new ZipFile(file);
            }
            catch (IOException e) {
                // An archive that cannot be opened is skipped, and the merge goes on with the
                // rest.
                continue;
            }
            ArchiveWriter.copyEntries(srcZip, this.tempFile, false, null, false);
            // Each archive is closed as soon as its entries have been copied.
            FileUtils.closeQuietly(srcZip);
        }
    }

    private void cleanup() {
        if (this.tempFile == null) {
            return;
        }
        FileUtils.deleteContents(this.tempFile, strings[1]);
        FileUtils.deleteFile(this.tempFile, strings[2]);
    }

    /**
     * The walk collects into a HashSet, so output order follows the set's iteration order.
     * outFiles and outPaths are appended together, so the same index in each refers to the same
     * file.
     */
    private void collectFiles(List<File> outFiles, List<String> outPaths) {
        if (this.tempFile == null) {
            return;
        }
        Set<File> files = new HashSet<File>();
        FileUtils.listFiles(this.tempFile, files);
        for (File file : files) {
            String relPath = new RelativeFile(file, this.tempFile).getDisplayPath();
            // Paths starting with table entry 3 are left out, but only when that entry is
            // non-empty.
            if (!strings[3].isEmpty() && relPath.startsWith(strings[3])) continue;
            if (File.separatorChar != '/') {
                // On a platform with a backslash separator, "a\b.class" becomes "a/b.class".
                relPath = relPath.replace(File.separatorChar, '/');
            }
            outFiles.add(file);
            outPaths.add(relPath);
        }
    }

    TempArchive(SettingsAccess tag) {
        this();
    }

    static void resetFiles(TempArchive archive) {
        archive.reset();
    }

    static void addTempFile(TempArchive archive, File file) {
        archive.addFile(file);
    }

    /**
     * Returns the live set, not a copy.
     */
    static Set getTempFiles(TempArchive archive) {
        return archive.tempFiles;
    }

    static void mergeFiles(TempArchive archive) {
        archive.mergeTempJar();
    }

    static void collectInto(TempArchive archive, List outFiles, List outPaths) {
        archive.collectFiles(outFiles, outPaths);
    }

    static void cleanupFiles(TempArchive archive) {
        archive.cleanup();
    }


    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] _res = new String[4];
        java.util.Arrays.fill(_res, "");
        int _index = 0;
        String _chunks = "";
        int _length = _chunks.length();
        // _cursor holds the length of the next piece; the character at each new offset supplies
        // the length of the piece after it.
        char _cursor = 14;
        int _offset = -1;
        outer:
        while (_length > 0) {
            int _key = 65;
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
                    _cursor = 23;
                    _offset = -1;
                }
                _key = 12;
                _offset++;
                _str = _chunks.substring(_offset, _offset + _cursor);
                _state = 0;
            }
        }
        strings = _res;
    }
    
    private static char[] toXorChars(String str) {
		char[] _c = str.toCharArray();
		if (_c.length == 1) _c[0] ^= (char)0x34;
		return _c;
	}
	/**
	 * XORs each character with _key ^ k, where k is picked by position mod 7, in place, and
	 * returns the interned string.
	 */
	private static String decodeString(int _key, char[] _c) {
		int _s = _c.length;
		int _k;
		char[] _e = _c;
		for (int _i = 0; _s > _i; ++_i) {
			_k = 0x34;
			switch(_i % 7) {
				case 0: _k = 0x10; break;
				case 1: _k = 0x79; break;
				case 2: _k = 0x6c; break;
				case 3: _k = 0x6c; break;
				case 4: _k = 0x3a; break;
				case 5: _k = 0x70; break;
			}
			_e[_i] = (char)(_c[_i] ^ (_key ^ _k));
		}
		return new String(_e).intern();
	}
}
