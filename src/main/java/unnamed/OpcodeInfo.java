package unnamed;

/** One row of the disassembler's opcode table: mnemonic, operand layout and flags. */
class OpcodeInfo {
    final String name;
    final int kind;
    final int flags;

    OpcodeInfo(String name, int kind, int flags) {
        this.name = name;
        this.kind = kind;
        this.flags = flags;
    }
}
