package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassFinder {

    private List<NamePair> sources;
    private boolean        dirty = true;

    private Map<String,Map<ClassLoader,Map<String,String>>> index;

    MessageSink reporter;

    /**
     * Orders classes by the part of their name after the last underscore. A first class named
     * <code>_strings[4]</code> or a second class named <code>_strings[5]</code> sorts the first
     * class ahead or behind without comparing further.
     */
    private Comparator<Class<?>> classOrder = (a,b) -> {
        String aClassName = MiscUtils.className(a);
        String bClassName = MiscUtils.className(b);
        if (aClassName.equals(_strings[4]))  return -1;
        if (bClassName.equals(_strings[5]))  return 1;
        aClassName = aClassName.substring(aClassName.lastIndexOf('_')/*name boundary*/+1/*base class*/);
        bClassName = bClassName.substring(bClassName.lastIndexOf('_')/*name boundary*/+1/*base class*/);
        return aClassName.compareTo(bClassName);
    };

    private ClassLoadListener listener = new CacheForwarder(this);

    public ClassFinder(MessageSink reporter, List<NamePair> sources) {
        this.reporter = reporter;

        this.sources = sources;
    }

    /**
     * Returns the loadable classes registered under the given names, sorted by
     * <code>classOrder</code>. The index is rebuilt first if the sources changed.
     * <p/>
     * @param  classNames    names to look up in the index
     * @return               list of loadable classes
     */
    public List<Class<?>> findClasses(List<String> classNames) {
        synchronized(this) {
            if (dirty) {
                dirty = false;
                rebuildIndex(sources);
            }
        }

        List<Class<?>> found = new ArrayList<>();
        for (String cn : classNames) {
            Map<ClassLoader,Map<String,String>> clc = index.get(cn);
            if (clc != null) {
                for (Map.Entry<ClassLoader,Map<String,String>> clcEntry : clc.entrySet()) {
                    ClassLoader cl = clcEntry.getKey();
                    Map<String,String> cnc = clcEntry.getValue();
                    for (String ccn : cnc.keySet()) {
                        Class<?> c = Reflect.loadClass(cl, ccn, null);
                        if (c != null) found.add(c);
                    }
                }
            }
        }
        found.sort(classOrder);
        return found;
    }

    /**
     * Sets the sources to search. The index is rebuilt on the next lookup.
     * <p/>
     * @param classpaths   the sources to search
     */
    public synchronized void setSources(List<NamePair> classpaths) {
        dirty = true;
        this.sources = classpaths;
    }

    /**
     * Registers a class file in the index. A class name already registered for the same loader
     * is reported as a duplicate.
     * <p/>
     * @param classFileName       class file name including its extension
     * @param loadPkg             package prefix, or null for none
     * @param displayLocationText location text kept for the class and used in reports
     * @param cl                  class loader for the file
     */
    final void register(String classFileName, String loadPkg, String displayLocationText, ClassLoader cl) {
        // Strip .class
        String rawClassName = classFileName.substring(0, classFileName.length()-".class".length());

        int left = classFileName.lastIndexOf('_');
        if (left < 1) {
            return;
        }

        // Part to the left of the last _
        String leftPart = rawClassName.substring(0,left);

        String pkgName = NameDecoder.decodeEscapedName(leftPart);

        if (pkgName == null) {
            return;
        }

        Map<ClassLoader,Map<String,String>> clc = index.get(pkgName);
        if (clc == null) {
            clc = new HashMap<>();
            index.put(pkgName, clc);
        }

        String loadClassName  = (loadPkg == null) ? rawClassName : loadPkg + '.' + rawClassName;

        Map<String,String> cnc = clc.get(cl);
        if (cnc == null) {
            cnc = new HashMap<>();
            clc.put(cl, cnc);
        }
        String sourceName = cnc.get(loadClassName);
        if (sourceName != null) {
            String message = _strings[0] + loadClassName + _strings[3];
            reporter.showMessages(new String[] {message, _strings[2] + sourceName + "", _strings[1] + displayLocationText + ""});
        } else {
            cnc.put(loadClassName, displayLocationText);
        }
    }


    private void rebuildIndex(List<NamePair> sources) {
        index = new HashMap<>();
        ClassScanner.scan(sources, listener, _strings[6]);
    }

    private static final String[] _strings;

    // Unpacks the encoded string table.
    static {
        String[] decoded = new String[7];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '!';
        int pos = -1;
        outer:
        while (packedLength > 0) {
            int key = 66;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decodeString(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 55;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        _strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) chars[0] ^= 52;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for(int j=0, len=chars.length; j<len; j++) {
            int mask;
            switch (j % 7) {
                case 0: mask = 81; break;
                case 1: mask = 33; break;
                case 2: mask = 106; break;
                case 3: mask = 116; break;
                case 4: mask = 30; break;
                case 5: mask = 59; break;
                default: mask = 52; break;
            }
            chars[j] = (char)(chars[j] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
