package unnamed;

/** One item of the selection a {@link SelectionEvent} carries. */
public class SelectionEntry {
}
