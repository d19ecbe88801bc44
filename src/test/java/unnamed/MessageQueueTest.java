/*
 * Queues two texts, each with its charset, offset and colored flag. It then dequeues them in
 * insertion order and expects null once the queue is empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MessageQueueTest {
    @Test
    void handsQueuedTextOutInOrderThenNothing() {
        MessageQueue queue = new MessageQueue();
        queue.enqueue("first", StandardCharsets.UTF_8);
        queue.enqueueWithOffset("second", StandardCharsets.ISO_8859_1, 7, true);
        PendingText first = queue.dequeue();
        PendingText second = queue.dequeue();
        assertEquals("first", first.text);
        // Plain enqueue gives offset 0 and an uncolored entry.
        assertEquals(0, first.offset);
        assertFalse(first.colored);
        assertEquals("second", second.text);
        assertEquals(StandardCharsets.ISO_8859_1, second.charset);
        assertEquals(7, second.offset);
        assertTrue(second.colored);
        // Dequeue on an empty queue returns null rather than throwing.
        assertNull(queue.dequeue());
    }
}
