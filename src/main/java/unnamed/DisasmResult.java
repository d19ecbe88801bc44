package unnamed;

import java.util.List;
import java.util.Set;

/** What one pass of the disassembler collected: the listing, matching offsets, return offsets. */
class DisasmResult {
    String text;
    Set<Integer> offsets;
    List<Integer> indices;
}
