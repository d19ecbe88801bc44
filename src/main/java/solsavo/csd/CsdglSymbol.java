/*
 * Symbol kind codes held in bits 8 to 15, clear of the box style and opcode bytes. The eighteen
 * codes run without gaps from 0x00 to 0x11.
 */
package solsavo.csd;

/**
 * CSDGL symbol constants.
 */
public interface CsdglSymbol
{
    /**
     * Because this code is zero, a value with bits 8 to 15 all clear reads as PLAIN_SLANTED.
     */
    public static final int PLAIN_SLANTED        = 0x00000000;
    public static final int ARCHITECTURE         = 0x00000100;
    public static final int ENTITY               = 0x00000200;
    public static final int CLASS                = 0x00000300;
    public static final int PROCEDURE            = 0x00000400;
    public static final int CLASS_SPEC           = 0x00000500;
    public static final int PROCEDURE_SPEC       = 0x00000600;
    public static final int PLAIN                = 0x00000700;
    public static final int GENERIC_CLASS        = 0x00000800;
    public static final int GENERIC_PROCEDURE    = 0x00000900;
    public static final int TASK_SPEC            = 0x00000A00;
    public static final int TASK                 = 0x00000B00;
    public static final int PROTECTED_SPEC       = 0x00000C00;
    public static final int PROTECTED            = 0x00000D00;
    public static final int EXCEPTION            = 0x00000E00;
    public static final int PLAIN_STEMMED        = 0x00000F00;
    public static final int CATEGORY_SPEC        = 0x00001000;
    public static final int CATEGORY             = 0x00001100;
}
