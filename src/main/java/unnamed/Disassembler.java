package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class for disassembling bytecode.
 */
public class Disassembler {
    private static final int FLAG_STRING = 1;
    private static final int FLAG_SET = 2;
    private static final int FLAG_LIST = 4;

    private static final int OPERAND_BYTE = 1;
    private static final int OPERAND_SHORT = 2;
    private static final int OPERAND_LOCAL = 3;
    private static final int OPERAND_CONST = 4;
    private static final int OPERAND_CONST_PAIR = 5;
    private static final int OPERAND_TYPE = 6;
    private static final int OPERAND_ARRAY = 7;
    private static final int OPERAND_FIELD = 8;
    private static final int OPERAND_METHOD = 9;
    private static final int OPERAND_BRANCH_SHORT = 10;
    private static final int OPERAND_BRANCH_INT = 11;
    private static final int OPERAND_TABLE_SWITCH = 12;
    private static final int OPERAND_LOOKUP_SWITCH = 13;
    private static final int OPERAND_INVOKE = 14;
    private static final int OPERAND_NEW_ARRAY = 15;
    private static final int OPERAND_MULTI_ARRAY = 16;
    private static final int OPERAND_WIDE = 17;
    private static final int OPERAND_JUMP = 18;

    private static final int OPERAND_NONE = 1;

    private static String[] TYPE_NAMES;

    private static OpcodeInfo[] OPCODES;

    private static final String[] STRINGS;

    public static String formatIndex(int i) {
        return STRINGS[97] + i + "";
    }

    public static String disassemble(byte[] code, int start) {
        return decode(code, start, -1, FLAG_STRING).text;
    }

    public static int[] findIndices(byte[] code, int start, int targetIndex) {
        Set<Integer> set = decode(code, start, targetIndex, FLAG_SET).offsets;
        int[] result = new int[set.size()];

        int i = 0;
        for (int offset : set)
            result[i++] = offset;

        Arrays.sort(result);
        return result;
    }

    public static List<Integer> collectOffsets(byte[] code, int start) {
        return decode(code, start, -1, FLAG_LIST).indices;
    }

    public static String formatConstant(int i) {
        return STRINGS[142] + i + "";
    }

    private static void appendTo(StringBuilder sb, String s) {
        if (sb == null)
            return;

        sb.append(s);
    }

    private static DisasmResult decode(byte[] code, int len, int instruction, int flags) {
        StringBuilder sb = null;
        Set<Integer> offsets = null;
        List<Integer> indices = null;

        if ((flags & FLAG_STRING) != 0)
            sb = new StringBuilder();

        if ((flags & FLAG_SET) != 0)
            offsets = new HashSet<Integer>();

        if ((flags & FLAG_LIST) != 0)
            indices = new ArrayList<Integer>();

        int operand;
        boolean wide = false;

        int pc = 0;

        while (pc < len) {
            int start = pc;
            byte b = code[pc];

            if (!wide)
                appendTo(sb, pc + STRINGS[24]);

            if (OPCODES[b & 0xFF] == null) {
                appendTo(sb, STRINGS[69]);
                break;
            }

            if (indices != null)
                if ((OPCODES[b & 0xFF].flags & 1) != 0)
                    indices.add(pc);

            appendTo(sb, OPCODES[b & 0xFF].name);
            pc++;

            switch (OPCODES[b & 0xFF].kind) {
                case OPERAND_BYTE:
                    b = code[pc++];
                    appendTo(sb, b + "");
                    break;
                case OPERAND_SHORT:
                    operand = (code[pc++] << 8) + (code[pc++] & 0xFF);
                    appendTo(sb, operand + "");
                    break;
                case OPERAND_LOCAL:
                    operand = code[pc++] & 0xFF;
                    if (offsets != null)
                        if (operand == instruction)
                            offsets.add(start);

                    appendTo(sb, formatIndex(operand) + "");
                    break;
                case OPERAND_CONST:
                    operand = ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                    if (offsets != null)
                        if (operand == instruction)
                            offsets.add(start);

                    appendTo(sb, formatIndex(operand) + "");
                    break;
                case OPERAND_CONST_PAIR:
                    operand = code[pc++] & 0xFF;

                    if (wide)
                        operand = (operand << 8) + (code[pc++] & 0xFF);

                    appendTo(sb, formatConstant(operand) + "");
                    break;
                case OPERAND_BRANCH_SHORT:
                    operand = code[pc++] & 0xFF;

                    if (wide)
                        operand = (operand << 8) + (code[pc++] & 0xFF);

                    int increment = code[pc++];

                    if (wide)
                        increment = (increment << 8) + (code[pc++] & 0xFF);

                    appendTo(sb, formatConstant(operand) + STRINGS[165] + increment);
                    break;
                case OPERAND_BRANCH_INT:
                    operand = (code[pc++] << 8) + (code[pc++] & 0xFF);
                    appendTo(sb, start + operand + "");
                    break;
                case OPERAND_TABLE_SWITCH:
                    operand = (code[pc++] << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                    appendTo(sb, (start + operand) + "");
                    break;
                case OPERAND_LOOKUP_SWITCH:
                    operand = ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                    b = code[pc++];
                    pc++;

                    if (offsets != null)
                        if (operand == instruction)
                            offsets.add(start);

                    appendTo(sb, formatIndex(operand) + STRINGS[45] + b);
                    break;
                case OPERAND_INVOKE:
                    operand = ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                    b = code[pc++];

                    if (offsets != null)
                        if (operand == instruction)
                            offsets.add(start);

                    appendTo(sb, formatIndex(operand) + STRINGS[45] + b);
                    break;
                case OPERAND_WIDE:
                    b = code[pc++];
                    if (b < 0 || b > 11)
                        b = 0;
                    appendTo(sb, TYPE_NAMES[b] + "");
                    break;
                case OPERAND_JUMP:
                    // the next instruction reads widened operands
                    wide = true;
                    appendTo(sb, "");
                    continue;
                case OPERAND_NEW_ARRAY:
                    pc = (pc + 3) / 4 * 4;
                    pc += 4; // default offset
                    int lowInt = (code[pc++] << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                    int highInt = (code[pc++] << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);

                    for (int j = lowInt; j <= highInt; j++) {
                        operand = (code[pc++] << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                        appendTo(sb, STRINGS[206] + (start + operand));
                    }
                    break;
                case OPERAND_MULTI_ARRAY:
                    pc = (pc + 3) / 4 * 4;
                    pc += 4; // default offset
                    int count = ((code[pc++] & 0xFF) << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++]
                            & 0xFF);
                    for (int j = 0; j < count; j++) {
                        lowInt = (code[pc++] << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);
                        operand = (code[pc++] << 24) + ((code[pc++] & 0xFF) << 16) + ((code[pc++] & 0xFF) << 8) + (code[pc++] & 0xFF);

                        appendTo(sb, STRINGS[111] + lowInt + STRINGS[45] + (start + operand));
                    }
                    break;
            }

            wide = false;
            appendTo(sb, "");

        }

        DisasmResult result = new DisasmResult();
        if (sb != null) result.text = sb.toString();
        result.offsets = offsets;
        result.indices = indices;
        return result;
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        String[] strings = new String[223];
        Arrays.fill(strings, "");
        int count = 0;

        // first packed block, each part prefixed by its length
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0006';
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            strings[count++] = decrypt(34, toKeyChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
                break;
            partLength = packed.charAt(pos);
        }

        // second packed block
        packed = "";
        packedLength = "".length();
        partLength = '\b';
        pos = -1;
        while (packedLength > 0) {
            pos++;
            strings[count++] = decrypt(91, toKeyChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= packedLength)
                break;
            partLength = packed.charAt(pos);
        }

        STRINGS = strings;

        TYPE_NAMES = new String[]{STRINGS[186], STRINGS[53], STRINGS[53], STRINGS[53], STRINGS[80], STRINGS[48], STRINGS[8], STRINGS[75], STRINGS[99], STRINGS[172], STRINGS[199], STRINGS[215]};

        // indexed by opcode byte: [name, operand kind, flags]
        OPCODES = new OpcodeInfo[]{new OpcodeInfo(STRINGS[112], 0, 0), new OpcodeInfo(STRINGS[83], 0, 0),
                new OpcodeInfo(STRINGS[200], 0, 0), new OpcodeInfo(STRINGS[67], 0, 0),
                new OpcodeInfo(STRINGS[123], 0, 0), new OpcodeInfo(STRINGS[32], 0, 0), new OpcodeInfo(STRINGS[54], 0, 0), new OpcodeInfo(STRINGS[208], 0, 0),
                new OpcodeInfo(STRINGS[194], 0, 0), new OpcodeInfo(STRINGS[145], 0, 0), new OpcodeInfo(STRINGS[188], 0, 0), new OpcodeInfo(STRINGS[126], 0, 0),
                new OpcodeInfo(STRINGS[104], 0, 0), new OpcodeInfo(STRINGS[49], 0, 0), new OpcodeInfo(STRINGS[211], 0, 0), new OpcodeInfo(STRINGS[70], 0, 0),
                new OpcodeInfo(STRINGS[119], OPERAND_BYTE, 0), new OpcodeInfo(STRINGS[22], OPERAND_SHORT, 0), new OpcodeInfo(STRINGS[177], OPERAND_LOCAL, 0),

                new OpcodeInfo(STRINGS[88], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[139], OPERAND_CONST, 0),

                new OpcodeInfo(STRINGS[133], OPERAND_CONST_PAIR, 0),

                new OpcodeInfo(STRINGS[96], OPERAND_CONST_PAIR, 0), new OpcodeInfo(STRINGS[81], OPERAND_CONST_PAIR, 0),
                new OpcodeInfo(STRINGS[39], OPERAND_CONST_PAIR, 0),

                new OpcodeInfo(STRINGS[34], OPERAND_CONST_PAIR, 0), new OpcodeInfo(STRINGS[127], OPERAND_TYPE, 0),
                new OpcodeInfo(STRINGS[4], OPERAND_ARRAY, 0),
                new OpcodeInfo(STRINGS[40], OPERAND_FIELD, 0),
                new OpcodeInfo(STRINGS[43], OPERAND_METHOD, 0),

                new OpcodeInfo(STRINGS[212], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[135], OPERAND_ARRAY, 0),
                new OpcodeInfo(STRINGS[46], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[73], OPERAND_METHOD, 0),

                new OpcodeInfo(STRINGS[27], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[157], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[16], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[168], OPERAND_METHOD, 0),
                new OpcodeInfo(STRINGS[158], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[144], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[122], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[101], OPERAND_METHOD, 0),

                new OpcodeInfo(STRINGS[77], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[15], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[161], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[50], OPERAND_METHOD, 0),

                new OpcodeInfo(STRINGS[204], 0, 0), new OpcodeInfo(STRINGS[125], 0, 0), new OpcodeInfo(STRINGS[217], 0, 0), new OpcodeInfo(STRINGS[137], 0, 0), new OpcodeInfo(STRINGS[130], 0, 0),
                new OpcodeInfo(STRINGS[64], 0, 0), new OpcodeInfo(STRINGS[102], 0, 0), new OpcodeInfo(STRINGS[38], 0, 0),
                new OpcodeInfo(STRINGS[189], OPERAND_CONST_PAIR, 0), new OpcodeInfo(STRINGS[0], OPERAND_CONST_PAIR, 0), new OpcodeInfo(STRINGS[65], OPERAND_CONST_PAIR, 0),
                new OpcodeInfo(STRINGS[17], OPERAND_CONST_PAIR, 0), new OpcodeInfo(STRINGS[41], OPERAND_CONST_PAIR, 0),
                new OpcodeInfo(STRINGS[140], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[25], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[78], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[107], OPERAND_METHOD, 0),
                new OpcodeInfo(STRINGS[44], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[178], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[191], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[55], OPERAND_METHOD, 0),
                new OpcodeInfo(STRINGS[138], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[196], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[159], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[5], OPERAND_METHOD, 0),
                new OpcodeInfo(STRINGS[118], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[114], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[23], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[60], OPERAND_METHOD, 0),
                new OpcodeInfo(STRINGS[195], OPERAND_TYPE, 0), new OpcodeInfo(STRINGS[113], OPERAND_ARRAY, 0), new OpcodeInfo(STRINGS[221], OPERAND_FIELD, 0), new OpcodeInfo(STRINGS[166], OPERAND_METHOD, 0),

                new OpcodeInfo(STRINGS[35], 0, 0),
                new OpcodeInfo(STRINGS[203], 0, 0), new OpcodeInfo(STRINGS[76], 0, 0), new OpcodeInfo(STRINGS[82], 0,
                0), new OpcodeInfo(STRINGS[198], 0, 0), new OpcodeInfo(STRINGS[71], 0, 0),

                new OpcodeInfo(STRINGS[147], 0, 0), new OpcodeInfo(STRINGS[59], 0, 0),

                new OpcodeInfo(STRINGS[89], 0, 0),

                new OpcodeInfo(STRINGS[197], 0, 0), new OpcodeInfo(STRINGS[201], 0, 0), new OpcodeInfo(STRINGS[121], 0, 0),
                new OpcodeInfo(STRINGS[219], 0, 0), new OpcodeInfo(STRINGS[31], 0, 0), new OpcodeInfo(STRINGS[171], 0, 0), new OpcodeInfo(STRINGS[120], 0, 0),
                new OpcodeInfo(STRINGS[26], 0, 0),
                new OpcodeInfo(STRINGS[90], 0, 0), new OpcodeInfo(STRINGS[183], 0, 0), new OpcodeInfo(STRINGS[98], 0, 0), new OpcodeInfo(STRINGS[21], 0, 0), new OpcodeInfo(STRINGS[66], 0, 0),
                new OpcodeInfo(STRINGS[100], 0, 0), new OpcodeInfo(STRINGS[106], 0, 0), new OpcodeInfo(STRINGS[33], 0, 0),
                new OpcodeInfo(STRINGS[11], 0, 0), new OpcodeInfo(STRINGS[79], 0, 0), new OpcodeInfo(STRINGS[61], 0, 0), new OpcodeInfo(STRINGS[129], 0, 0), new OpcodeInfo(STRINGS[202], 0, 0),

                new OpcodeInfo(STRINGS[164], 0, 0), new OpcodeInfo(STRINGS[149], 0, 0), new OpcodeInfo(STRINGS[85], 0, 0), new OpcodeInfo(STRINGS[218], 0, 0),
                new OpcodeInfo(STRINGS[170], 0, 0), new OpcodeInfo(STRINGS[152], 0, 0), new OpcodeInfo(STRINGS[103], 0, 0), new OpcodeInfo(STRINGS[175], 0, 0),
                new OpcodeInfo(STRINGS[154], 0, 0),
                new OpcodeInfo(STRINGS[19], 0, 0),
                new OpcodeInfo(STRINGS[146], 0, 0), new OpcodeInfo(STRINGS[20], 0, 0), new OpcodeInfo(STRINGS[105], 0, 0),
                new OpcodeInfo(STRINGS[68], 0, 0), new OpcodeInfo(STRINGS[14], 0, 0),

                new OpcodeInfo(STRINGS[94], 0, 0), new OpcodeInfo(STRINGS[190], 0, 0), new OpcodeInfo(STRINGS[91], 0, 0), new OpcodeInfo(STRINGS[205], 0, 0), new OpcodeInfo(STRINGS[167], 0, 0),
                new OpcodeInfo(STRINGS[95], 0, 0), new OpcodeInfo(STRINGS[62], 0, 0), new OpcodeInfo(STRINGS[150], 0, 0),
                new OpcodeInfo(STRINGS[213], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[117], 0, 0),

                new OpcodeInfo(STRINGS[108], 0, 0), new OpcodeInfo(STRINGS[74], 0, 0), new OpcodeInfo(STRINGS[3], 0, 0), new OpcodeInfo(STRINGS[143], 0, 0),
                new OpcodeInfo(STRINGS[58], 0, 0), new OpcodeInfo(STRINGS[179], 0, 0),

                new OpcodeInfo(STRINGS[192], 0, 0), new OpcodeInfo(STRINGS[160], 0, 0), new OpcodeInfo(STRINGS[184], 0, 0), new OpcodeInfo(STRINGS[29], 0, 0), new OpcodeInfo(STRINGS[187], 0, 0), new OpcodeInfo(STRINGS[51], 0, 0), new OpcodeInfo(STRINGS[1], 0, 0), new OpcodeInfo(STRINGS[176], 0, 0),
                new OpcodeInfo(STRINGS[210], 0, 0), new OpcodeInfo(STRINGS[182], 0, 0),

                new OpcodeInfo(STRINGS[153], 0, 0), new OpcodeInfo(STRINGS[84], 0, 0), new OpcodeInfo(STRINGS[72], 0, 0), new OpcodeInfo(STRINGS[52], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[12], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[216], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[222], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[9], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[163], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[128], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[115], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[220], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[28], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[156], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[63], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[148], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[169], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[151], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[173], OPERAND_BRANCH_INT, 0),

                new OpcodeInfo(STRINGS[42], OPERAND_CONST_PAIR, 0),

                new OpcodeInfo(STRINGS[131], OPERAND_NEW_ARRAY, 0), new OpcodeInfo(STRINGS[180], OPERAND_MULTI_ARRAY, 0), new OpcodeInfo(STRINGS[141], 0, 1), new OpcodeInfo(STRINGS[47], 0, 1), new OpcodeInfo(STRINGS[185], 0, 1),

                new OpcodeInfo(STRINGS[109], 0, 1), new OpcodeInfo(STRINGS[162], 0, 1), new OpcodeInfo(STRINGS[87], 0, 1),

                new OpcodeInfo(STRINGS[10], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[181], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[13], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[214], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[7], OPERAND_CONST, 0),

                new OpcodeInfo(STRINGS[37], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[56], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[174], OPERAND_LOOKUP_SWITCH, 0), new OpcodeInfo(STRINGS[2], OPERAND_LOOKUP_SWITCH, 0), new OpcodeInfo(STRINGS[155], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[136], OPERAND_WIDE, 0), new OpcodeInfo(STRINGS[207], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[209], 0, 0), new OpcodeInfo(STRINGS[57], 0, 0), new OpcodeInfo(STRINGS[134], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[116], OPERAND_CONST, 0), new OpcodeInfo(STRINGS[92], 0, 0), new OpcodeInfo(STRINGS[30], 0, 0), new OpcodeInfo(STRINGS[6], OPERAND_JUMP, 0), new OpcodeInfo(STRINGS[193], OPERAND_INVOKE, 0), new OpcodeInfo(STRINGS[93], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[36], OPERAND_BRANCH_INT, 0),

                new OpcodeInfo(STRINGS[124], OPERAND_TABLE_SWITCH, 0), new OpcodeInfo(STRINGS[110], OPERAND_TABLE_SWITCH, 0),

                new OpcodeInfo(STRINGS[18], 0, 0),

                /* 203 - 253 */
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,

                new OpcodeInfo(STRINGS[86], 0, 0),/* 254 */
                new OpcodeInfo(STRINGS[132], 0, 0)/* 255 */
        };


    }
}
