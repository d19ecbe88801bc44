/*
 * Compiles a small class with javac into a temporary folder and walks method f with the JDK's
 * class-file API to record the offsets of its switches, returns and invokedynamic. Those offsets
 * are then checked against Disassembler: its listing must contain each switch's offset, targets
 * and following offset, and its offset and constant-index scans must match the recorded positions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.classfile.Attributes;
import java.lang.classfile.ClassFile;
import java.lang.classfile.CodeElement;
import java.lang.classfile.Instruction;
import java.lang.classfile.attribute.CodeAttribute;
import java.lang.classfile.instruction.InvokeDynamicInstruction;
import java.lang.classfile.instruction.LookupSwitchInstruction;
import java.lang.classfile.instruction.ReturnInstruction;
import java.lang.classfile.instruction.SwitchCase;
import java.lang.classfile.instruction.TableSwitchInstruction;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisassemblerTest {
    /**
     * The first switch has dense cases 1 to 3 and the second has sparse ones, which makes javac
     * emit one tableswitch and one lookupswitch. The constant -300 does not fit a byte, so it is
     * pushed with sipush.
     */
    static final String SOURCE = "class Sw { static int f(int x) { int s = -300;\n"
            + " switch (x) { case 1: s += 1; break; case 2: s += 2; break; case 3: s += 3; break; default: s = 0; }\n"
            + " switch (x) { case 10: return s; case 1000: return 2; case 100000: return 3; }\n"
            + " Runnable r = () -> {}; r.run(); return s; } }";

    /** Lists a compiled method with a tableswitch, a lookupswitch, a negative sipush and a lambda;
     *  the offsets are checked against the JDK's own class-file reader. The mnemonics and
     *  separators of the listing are hidden strings (empty), so it holds offsets and operands only. */
    @Test
    void listsACompiledMethodInStepWithItsInstructions(@TempDir Path dir) throws Exception {
        Path src = Files.writeString(dir.resolve("Sw.java"), SOURCE);
        // A result of 0 means the compiler reported no errors.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
        CodeAttribute code = ClassFile.of().parse(dir.resolve("Sw.class")).methods().stream()
                .filter(m -> m.methodName().equalsString("f")).findFirst().orElseThrow()
                .findAttribute(Attributes.code()).orElseThrow();
        byte[] bytes = code.codeArray();

        List<Integer> returns = new ArrayList<>();
        List<String> switches = new ArrayList<>();
        // Offsets are tracked by hand, adding each instruction's size, because the code elements
        // also include labels and other entries that take no bytes.
        int pc = 0, indy = -1, indyIndex = -1;
        for (CodeElement e : code) {
            if (!(e instanceof Instruction ins))
                continue;
            int next = pc + ins.sizeInBytes();
            if (ins instanceof ReturnInstruction)
                returns.add(pc);
            if (ins instanceof InvokeDynamicInstruction i) {
                indy = pc;
                indyIndex = i.invokedynamic().index();
            }
            // The expected text is offset, then each case target (with its case value for a
            // lookupswitch), then the offset after the instruction. Default targets are left out.
            StringBuilder sb = new StringBuilder().append(pc);
            if (ins instanceof TableSwitchInstruction t) {
                for (SwitchCase c : t.cases())
                    sb.append(code.labelToBci(c.target()));
                switches.add(sb.append(next).toString());
            }
            if (ins instanceof LookupSwitchInstruction l) {
                for (SwitchCase c : l.cases())
                    sb.append(c.caseValue()).append(code.labelToBci(c.target()));
                switches.add(sb.append(next).toString());
            }
            pc = next;
        }
        // f has four return instructions: the two returns in the second switch, the returns of 2
        // and 3, and the final one. The lambda's body compiles into a separate method, so none of
        // its code is counted here.
        assertEquals(2, switches.size());
        assertEquals(4, returns.size());

        String listing = Disassembler.disassemble(bytes, bytes.length);
        // sipush at offset 0 is three bytes long, so the listing starts with offset 0, the signed
        // operand -300 and then the next offset, 3.
        assertTrue(listing.startsWith("0-3003"), listing);
        for (String s : switches)
            assertTrue(listing.contains(s), s + " in " + listing);
        // collectOffsets must find exactly the offsets of the return instructions, in code order.
        assertEquals(returns, Disassembler.collectOffsets(bytes, bytes.length));
        // findIndices must report the single invokedynamic as the only instruction that refers to
        // its constant-pool index.
        assertArrayEquals(new int[] {indy}, Disassembler.findIndices(bytes, bytes.length, indyIndex));
    }
}
