package unnamed;

/** Counts something when asked, e.g. the frames on a thread's stack. */
public interface Counter {
    int getCount();
}
