package unnamed;

import java.util.EnumSet;
import java.util.List;

public class DeclarationVisitor implements ClassVisitor {
    private ClassCollector result = new ClassCollector();

    private char[] key;

    public DeclarationVisitor(char[] key) {
        this.key = key;
    }

    public ClassCollector getResult() {
        return result;
    }

    @Override
    public void visitLabels(List<Integer> label, List<Integer> throwables) {

    }

    @Override
    public void visitInterfaceDeclaration(boolean b, List<SourceLocation> modifiers, SourceLocation x2, SourceLocation x3, int x4, SourceLocation x5, SourceLocation x6) {

    }

    @Override
    public void visitFieldRef(SourceLocation x1, int x2, SourceLocation x3, int x4, SourceLocation x5) {

    }

    @Override
    public void visitIndex(int start, int i) {

    }

    @Override
    public void visitInvoke(SourceLocation x1, int f2, SourceLocation x3, boolean b1) {

    }

    @Override
    public void visitFlags(int start, int endtoken, int b, boolean b2, boolean b3) {

    }

    @Override
    public void visitRange(int start, int i, int f3) {

    }

    @Override
    public void visitPair(int i1, int i2) {

    }

    @Override
    public void visitAnnotations(int i1, int i2, int i3, boolean b, List<Annotation> annos) {

    }

    @Override
    public void visitBounds(boolean b1, int s1, int e1, int s2, int e2) {

    }

    @Override
    public void visitClassDeclaration(boolean b, List<SourceLocation> modifiers, boolean b2, SourceLocation x3, SourceLocation x4, int x5, SourceLocation x6, int e1, SourceLocation x7) {
        if (b) {
            EnumSet<Modifier> mods = EnumSet.noneOf(Modifier.class);
            for (SourceLocation modTok : modifiers) {
                Modifier mod = Modifier.fromLocation(modTok, key);
                if (mod != null)
                    mods.add(mod);
                else if (modTok.getKind() == 308) {
                    String anno = modTok.textOf(key);
                    if (anno.equals(strings[8]) ||
                            anno.equals(strings[7]))
                        result.setAnnotated(true);
                }
            }
            Declaration decl = new Declaration(DeclKind.CLASS, x4.textOf(key),
                    x3.getStart(), x7.getStart(),
                    mods);
            result.addType(decl);
        }
    }

    @Override
    public void visitTriple(int i1, int i2, int i3) {

    }

    @Override
    public void visitCount(int i1, int i2) {

    }

    @Override
    public void visitEight(int i1, int start, int i2, int thirdtoken, boolean b1, boolean b2, int f3, int i3) {

    }

    @Override
    public void visitFive(int i1, int i2, int i3, int i4, int i5) {

    }

    @Override
    public void visitD(int i1, int i2) {

    }

    @Override
    public void visitE(int i1, int i2) {

    }

    @Override
    public void visitMember(int i1, int i2, SourceLocation x3, int loc1, SourceLocation x4, int totiary) {

    }

    @Override
    public void visitEnumDeclaration(boolean b, List<SourceLocation> modifiers, SourceLocation x1, SourceLocation x2, int x3, SourceLocation x4, SourceLocation x5, SourceLocation x6) {
        if (b) {
            EnumSet<Modifier> mods = EnumSet.noneOf(Modifier.class);
            for (SourceLocation modTok : modifiers) {
                Modifier mod = Modifier.fromLocation(modTok, key);
                if (mod != null)
                    mods.add(mod);
                else if (modTok.getKind() == 308) {
                    String anno = modTok.textOf(key);
                    if (anno.equals(strings[4]) ||
                            anno.equals(strings[0]))
                        result.setAnnotated(true);
                }
            }
            Declaration decl = new Declaration(DeclKind.ENUM, x2.textOf(key),
                    x1.getStart(), x6.getStart(),
                    mods);
            result.addType(decl);
        }
    }

    @Override
    public void visitToggle(int a1, int a2, boolean b) {

    }

    @Override
    public void visitF(int i1, int i2) {

    }

    @Override
    public void visitSix(int i1, int i2, int i3, int i4, int i5, int i6) {

    }

    @Override
    public void visitSixB(int i1, int i2, int i3, int i4, int i5, int i6) {

    }

    @Override
    public void visitG(int i1, int i2) {

    }

    @Override
    public void visitH(int i1, int i2) {

    }

    @Override
    public void visitInterfaceDeclarationB(boolean b, List<SourceLocation> modifiers, SourceLocation x2, SourceLocation x3, int x4, SourceLocation x5, SourceLocation x6) {
        if (b) {
            EnumSet<Modifier> mods = EnumSet.noneOf(Modifier.class);
            for (SourceLocation modTok : modifiers) {
                Modifier mod = Modifier.fromLocation(modTok, key);
                if (mod != null)
                    mods.add(mod);
            }
            Declaration decl = new Declaration(DeclKind.INTERFACE, x3.textOf(key),
                    x2.getStart(), x6.getStart(),
                    mods);
            result.addInterface(decl);
        }
    }

    @Override
    public void visitI(int i1, int i2) {

    }

    @Override
    public void visitTripleC(int i1, int i2, int i3) {

    }

    @Override
    public void visitMethodBody(boolean b, int kind, List<SourceLocation> modifiers, MarkerExpression methodCall, SourceLocation x1, List<MarkerExpression> methodArgs, int sigStart, int sigEnd, int braceStart, int braceEnd) {
        if (b && methodCall != null) {
            if (!result.isTagged()) {
                for (SourceLocation mod : modifiers) {
                    if (Modifier.fromLocation(mod, key) == null &&
                            mod.getKind() == 308) {
                        String anno = mod.textOf(key);
                        if (anno.equals(strings[8]) ||
                                anno.equals(strings[7]))
                            result.setAnnotated(true);
                    }
                }
            }
            if (result.isComplete()) return;
            SourceLocation head = methodCall.head();
            if (head == null ||
                    head.getKind() != 305 ||
                    methodCall.argCount() != 0)
                return;
            boolean statik = false;
            boolean fin = false;
            boolean defaul = false;
            // token kinds of the modifiers
            for (SourceLocation mod : modifiers) {
                switch (mod.getKind()) {
                    case 295:
                        statik = true;
                        break;
                    case 291:
                        fin = true;
                        break;
                    case 290:
                        return;
                    case 292:
                        defaul = true;
                        break;
                }
            }
            String name = x1.textOf(key);
            if (name.equals(strings[6])) {
                if (statik && defaul) {
                    if (methodArgs.size() == 1) {
                        MarkerExpression cond = methodArgs.get(0);
                        if (cond.argCount() != 1) return;
                        VariableRef ref = cond.argument();
                        if (ref == null)
                            return;
                        name = ref.name(key);
                        if (name.equals(strings[5]) ||
                                name.equals(strings[3])) {
                            result.setCounted(true);
                            result.setFound(true);
                        }
                    }
                }
            } else if (!result.isBlocked() &&
                    !statik &&
                    methodArgs.size() == 0) {
                if (name.equals(strings[2])) {
                    if (defaul)
                        result.setFound(true);
                } else if (name.equals(strings[1])) {
                    if (fin || defaul)
                        result.setFound(true);
                }
            }
        }
    }

    @Override
    public void visitSlot(int i1, VariableRef name, int types) {
        result.setName(name.name(key));
    }

    @Override
    public void visitSpan(int start, int end) {

    }

    @Override
    public void visitElements(int start, List<SyntaxElement> elements, int end, boolean first, boolean second) {

    }

    @Override
    public void visitExtent(int start, int end) {

    }

    @Override
    public void visitMemberRef(int start, int end, SourceLocation owner, int ownerEnd, SourceLocation member, int memberEnd) {

    }

    @Override
    public void visitFour(int first, int second, int third, int fourth) {

    }

    @Override
    public void visitInterval(int start, int end) {

    }

    @Override
    public void visitFlaggedSix(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth) {

    }

    @Override
    public void visitTrailingSix(int first, int second, int third, int fourth, int fifth, int sixth) {

    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;

    // string table, decoded at class load
    static {
        String[] values = new String[9];
        java.util.Arrays.fill(values, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer: while (packedLength > 0) {
            int seed = 4;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(seed, toChars(chunk));
                switch (stage) {
                    case 0:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                seed = 56;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = values;
    }
}
