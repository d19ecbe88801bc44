/*
 * Checks that DescriptorParser turns a method descriptor into readable text while collecting the
 * types it names, and that a lone array bracket is rejected with a ScopeException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class DescriptorParserTest {
    @Test
    void describesAMethodFromItsDescriptorAndCollectsItsTypes() {
        Set<String> types = new TreeSet<>();
        // The descriptor is padded with spaces and still parses; the collected set holds the
        // return type and both parameter types, and the set comparison ignores their order.
        assertEquals("java.util.List find(java.lang.String,java.io.File)",
                DescriptorParser.describeMethod(" (Ljava/lang/String;Ljava/io/File;)Ljava/util/List; ", "find", types));
        assertEquals(Set.of("java.util.List", "java.lang.String", "java.io.File"), types);
    }

    @Test
    void refusesABracketWithoutABaseTypeAsAScopeError() {
        assertThrows(ScopeException.class, () -> DescriptorParser.toDescriptor("]"));
    }
}
