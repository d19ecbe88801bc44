package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/** Reads what a compiled class file declares: its name, superclass, interfaces and a main method. */
public class ClassInfo {
    private static final int MAGIC = 0xCAFEBABE;
    private static final int PUBLIC_STATIC = 0x0009;

    /**
     * Returns the internal name ('/' separated) of the class in a class file, or null when the file
     * cannot be read as one. Each of the out-parameters may be null: hasMain[0] tells whether the
     * class declares void main(String[]) (public static when strictMain), superName[0] receives
     * the superclass's internal name (null for none), interfaces the interfaces' internal names.
     */
    public static String readClassName(File file, boolean[] hasMain, String[] superName,
                                       List<String> interfaces, boolean strictMain) {
        if (hasMain != null)
            hasMain[0] = false;
        if (superName != null)
            superName[0] = null;
        try (DataInputStream in = open(file)) {
            String[] pool = readHeader(in, null);
            if (pool == null)
                return null;
            in.readUnsignedShort();
            String name = pool[in.readUnsignedShort()];
            int superIndex = in.readUnsignedShort();
            if (superName != null && superIndex != 0)
                superName[0] = pool[superIndex];
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                String s = pool[in.readUnsignedShort()];
                if (interfaces != null)
                    interfaces.add(s);
            }
            if (hasMain != null) {
                for (int n = in.readUnsignedShort(); n > 0; n--)
                    readMember(in);
                for (int n = in.readUnsignedShort(); n > 0 && !hasMain[0]; n--) {
                    int[] m = readMember(in);
                    hasMain[0] = "main".equals(pool[m[1]]) && "([Ljava/lang/String;)V".equals(pool[m[2]])
                            && (!strictMain || (m[0] & PUBLIC_STATIC) == PUBLIC_STATIC);
                }
            }
            return name;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The access flags of the class in a class file (interface, abstract, enum...), or -1 if unreadable. */
    public static int readAccessFlags(File file) {
        try (DataInputStream in = open(file)) {
            return readHeader(in, null) == null ? -1 : in.readUnsignedShort();
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** One line naming the class in a class file and the Java version it was compiled for; "" if unreadable. */
    public static String summarize(File file) {
        try (DataInputStream in = open(file)) {
            int[] version = new int[2];
            String[] pool = readHeader(in, version);
            if (pool == null)
                return "";
            in.readUnsignedShort();
            String name = pool[in.readUnsignedShort()].replace('/', '.');
            return name + " (class file " + version[0] + "." + version[1]
                    + (version[0] > 48 ? ", Java " + (version[0] - 44) : "") + ")";
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    private static DataInputStream open(File file) throws IOException {
        return new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    }

    /** Reads magic, version (major, minor into version if given) and the constant pool: UTF-8
     *  entries as their text, class entries as their name; null when the magic is wrong. */
    private static String[] readHeader(DataInputStream in, int[] version) throws IOException {
        if (in.readInt() != MAGIC)
            return null;
        int minor = in.readUnsignedShort();
        int major = in.readUnsignedShort();
        if (version != null) {
            version[0] = major;
            version[1] = minor;
        }
        int count = in.readUnsignedShort();
        String[] pool = new String[count];
        int[] classNames = new int[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: pool[i] = in.readUTF(); break;
                case 7: classNames[i] = in.readUnsignedShort(); break;
                case 8: case 16: case 19: case 20: skip(in, 2); break;
                case 15: skip(in, 3); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: skip(in, 4); break;
                case 5: case 6: skip(in, 8); i++; break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        for (int i = 1; i < count; i++)
            if (classNames[i] != 0)
                pool[i] = pool[classNames[i]];
        return pool;
    }

    /** Reads a field or method entry, skipping its attributes: {access flags, name index, descriptor index}. */
    private static int[] readMember(DataInputStream in) throws IOException {
        int[] member = {in.readUnsignedShort(), in.readUnsignedShort(), in.readUnsignedShort()};
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            in.readUnsignedShort();
            skip(in, in.readInt());
        }
        return member;
    }

    private static void skip(DataInputStream in, int n) throws IOException {
        if (in.skipBytes(n) != n)
            throw new EOFException();
    }
}
