package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DescriptorParser {
    private static Pattern signaturePattern;
    // Lookup tables, built on first use.
    private static Map<String, String> keywordMap;
    private static Map<String, String> descriptorMap;
    private static final String[] strings;

    // Decodes the string table and compiles the signature pattern.
    static {
        String[] decoded = new String[39];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer: while (dataLength > 0) {
            int key = 76;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 115;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        signaturePattern = Pattern.compile(strings[24]);
    }

    public static String describeMethod(String sig, String name, Set<String> typeSet) {

        int start = 0;

        sig = sig.trim();

        int end = sig.length();

        if (start < end && sig.charAt(start) == '(') {

            ++start;

            StringBuilder result = new StringBuilder();

            result.append('(');

            int argCount = 0;

            int[] posReturn = new int[1];

            while (start < end && sig.charAt(start) != ')') {

                if (argCount > 0)

                    result.append(',');

                String arg = parseType(sig, start, posReturn);

                if (typeSet != null)

                    typeSet.add(arg);

                result.append(arg);

                start = posReturn[0];

                ++argCount;

            }

            ++start;

            result.append(')');

            String ret = parseType(sig, start, null);

            if (typeSet != null)

                typeSet.add(ret);

            return ret + " " + name + result.toString();

        }

        else {

            String ret = parseType(sig, start, null);

            if (typeSet != null)

                typeSet.add(ret);

            return ret + " " + name;

        }

    }

    public static String primitiveName(char ch) {

        if (descriptorMap == null) {

            HashMap<String, String> map = new HashMap<String, String>(8);

            map.put("", strings[13]);

            map.put("", strings[36]);

            map.put("", strings[19]);

            map.put("", strings[16]);

            map.put("", strings[25]);

            map.put("", strings[21]);

            map.put("", strings[23]);

            map.put("", strings[33]);

            map.put("", strings[10]);

            descriptorMap = map;

        }

        return descriptorMap.get(String.valueOf(ch));

    }

    public static String keywordName(String name) {

        if (keywordMap == null) {

            HashMap<String, String> map = new HashMap<String, String>(8);

            map.put(strings[31], "");

            map.put(strings[0], "");

            map.put(strings[9], "");

            map.put(strings[26], "");

            map.put(strings[38], "");

            map.put(strings[20], "");

            map.put(strings[32], "");

            map.put(strings[11], "");

            map.put(strings[28], "");

            keywordMap = map;

        }

        return keywordMap.get(name);

    }

    public static String checkIdentifier(String tok) {

        if (tok.length() == 0)

            return strings[22];

        if (!Character.isJavaIdentifierStart(tok.charAt(0)))

            return "" + tok.charAt(0) + strings[34];

        for (int i = 1; i < tok.length(); ++i) {

            if (!Character.isJavaIdentifierPart(tok.charAt(i)))

                return "" + tok.charAt(i) + strings[6];

        }

        return null;

    }

    public static String firstIdentifier(String name, boolean ignoreArrays) {

        String newName = name;

        int i = newName.indexOf('[');

        if (ignoreArrays && 0 <= i) {

            i = newName.length();

            while (2 < i && newName.charAt(i - 1) == ']' &&

                    newName.charAt(i - 2) == '[') {

                i -= 2;

            }

            newName = newName.substring(0, i);

        }

        String[] parts = newName.split(strings[3]);

        for (i = 0; i < parts.length; ++i) {

            String result = checkIdentifier(parts[i]);

            if (result != null)

                return result;

        }

        return null;

    }

    public static String[] parseMethodSignature(final String sig)

            throws ScopeException {

        final String cleanSig = sig.replaceAll(strings[14], "");

        final String[] ss = new String[2];

        String result;

        Matcher m = signaturePattern.matcher(cleanSig);

        if (!m.find(0))

            throw new ScopeException(strings[2] +

                    sig + strings[8]);

        String rtnTypeName = cleanSig.substring(0, m.start());

        result = firstIdentifier(rtnTypeName, true);

        if (result != null)

            throw new ScopeException("" + rtnTypeName +

                    strings[15] + result);

        int from = m.end();

        int open_paren = cleanSig.indexOf('(', from);

        if (open_paren < from+1)

            throw new ScopeException(

                    strings[30] +

                    cleanSig.substring(from) + strings[8]);

        String name = ss[1] = cleanSig.substring(from, open_paren).trim();

        if (!(name.equals(strings[18]) ||

                name.equals(strings[29])))

            result = firstIdentifier(name, false);

        if (result != null)

            throw new ScopeException("" + name +

                    strings[35] + result);

        int close_paren = cleanSig.indexOf(')', open_paren+1);

        if (close_paren < 0)

            throw

                    new ScopeException(strings[12] +

                    cleanSig.substring(open_paren) + strings[8]);

        String[] argTypeNames =

                cleanSig.substring(open_paren+1, close_paren).split("", 0);

        StringBuilder sb = new StringBuilder();

        sb.append('(');

        for (String name2 : argTypeNames) {

            name2 = name2.trim();

            if (name2.length() == 0)

                continue;

            sb.append(toDescriptor(name2));

        }

        sb.append(')');

        sb.append(toDescriptor(rtnTypeName));

        ss[0] = sb.toString();

        return ss;

    }

    public static String parseType( String sig, int start, int[] index)

    {

        StringBuilder ret = new StringBuilder();

        int end = sig.length();

        int arrDim = 0;

        while (start < end && sig.charAt(start) == '[') {

            ++start;

            ++arrDim;

        }

        if (start < end && sig.charAt(start) == 'L') {

            start++;

            int next = sig.indexOf(';', start);

            if (next >= 0) {

                ret.append(sig.substring(start, next).replace('/', '.'));

                start = next + 1;

            }

        }

        else {

            String type = primitiveName(sig.charAt(start));

            ++start;

            if (type != null)

                ret.append(type);

        }

        for (int i = 0; i < arrDim; ++i)

            ret.append(strings[37]);

        if (index != null)

            index[0] = start;

        return ret.toString();

    }

    public static String toDescriptor(String name)

            throws ScopeException {

        String newName = name.replaceAll(strings[17], "");

        newName = newName.replaceAll(strings[5], "");

        newName = newName.replaceAll(strings[1], "");

        int arrDim = 0;

        int i = newName.length();

        while (i >= 2 && newName.charAt(i-1) == ']') {

            if (newName.charAt(i-2) != '[')

                throw new ScopeException(strings[27] +

                        name + strings[7]);

            ++arrDim;

            i -= 2;

        }

        String baseName = newName.substring(0, i);

        String s;

        if ((s = keywordName(baseName)) != null)

            baseName = s;

        else {

            s = firstIdentifier(baseName, false);

            if (s != null)

                throw new ScopeException(

                        "" + baseName + strings[4] + s);

            baseName = baseName.replace('.','/');

            baseName = "" + baseName + "";

        }

        if (arrDim == 0)

            return baseName;

        StringBuilder descr = new StringBuilder();

        for (i = 0; i < arrDim; ++i)

            descr.append('[');

        descr.append(baseName);

        return descr.toString();

    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 7;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
