/*
 * Instruction opcodes plus accessors for an instruction's opcode and its indexed arguments. The
 * opcodes fill the top byte (bits 24 to 31), so they never overlap the box style byte (bits 16 to
 * 23) or the symbol byte (bits 8 to 15) defined alongside.
 */
package solsavo.csd;

/**
 * CSDGL instruction opcode constants.
 */
public interface CsdglInstruction
{
    /**
     * Shifting any opcode right by 24 gives consecutive codes from 0x01 for START_BOX to 0x22 for
     * CONTEXT_HINT; none is zero, and all fit in a positive signed byte.
     */
    public static final int START_BOX              = 0x01000000; 
    public static final int END_BOX                = 0x02000000; 
    public static final int START_BODY             = 0x03000000; 
    public static final int END_STEM               = 0x04000000; 
    public static final int STEM_END_PENDING       = 0x05000000;
    public static final int END_STRUCTURE          = 0x06000000;
    public static final int END_DO                 = 0x07000000;
    public static final int CHANGE_STRUCTURE       = 0x08000000;
    public static final int BEGIN_STRUCTURE        = 0x09000000;
    public static final int EXIT_FROM              = 0x0A000000;
    public static final int EXIT_TO                = 0x0B000000;
    public static final int ENTER                  = 0x0C000000;
    public static final int ENTER_CASE             = 0x0D000000;
    public static final int SET_INDENT             = 0x0E000000;
    public static final int END_INDENT             = 0x0F000000;
    public static final int OPT_SPACE              = 0x10000000;
    public static final int DO_NOTHING             = 0x11000000;
    public static final int NEWLINE                = 0x12000000;
    public static final int MACRO                  = 0x13000000;
    public static final int FORCED_NEWLINE         = 0x14000000;
    public static final int END_MAGIC              = 0x15000000;
    public static final int BREAK_MAGIC            = 0x16000000;
    public static final int CHANGE_FLAGS           = 0x17000000;
    public static final int LEFT_ALIGN             = 0x18000000;
    public static final int EXIT_ENTER_FROM        = 0x19000000;
    public static final int PRESERVE_WS            = 0x1A000000;
    public static final int END_PRESERVE_WS        = 0x1B000000;
    public static final int OVERRIDE_PRESERVE_WS   = 0x1C000000;
    public static final int END_OVERRIDE_PRESERVE_WS = 0x1D000000;
    public static final int IGNORE_INDENT          = 0x1E000000;
    public static final int END_IGNORE_INDENT      = 0x1F000000;
    public static final int START_ADJ_BOX          = 0x20000000;
    public static final int MAGIC_BUMP             = 0x21000000;
    public static final int CONTEXT_HINT           = 0x22000000;
    
    /**
     * Returns the argument byte at the given index; the interface itself sets no index range or
     * behaviour for an index out of range.
     */
    byte getArg(int index);            
    
    /**
     * The int constants carry their code in the top byte, so they match a byte value only after a
     * 24-bit shift: ENTER is 0x0C000000, and 0x0C000000 >>> 24 gives 0x0C.
     */
    byte getOpcode();
}
