/*
 * Box style codes for instructions, each held in bits 16 to 23, so they never overlap the opcode
 * byte; PLAIN_BOX is zero.
 */
package solsavo.csd;

/**
 * CSDGL instruction box style constants.
 */
public interface CsdglBox
{
    public static final int PLAIN_BOX            = 0x00000000;
    public static final int DOUBLE_BOX           = 0x00010000;
    public static final int SLANTED_BOX          = 0x00020000;
    public static final int DASHED_BOX           = 0x00030000;
    public static final int DASHED_DOUBLE_BOX    = 0x00040000;
    public static final int DASHED_SLANTED_BOX   = 0x00050000;
}
