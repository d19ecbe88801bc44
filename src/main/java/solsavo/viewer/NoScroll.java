package solsavo.viewer;

/** A viewer component that is never scrolled: its frame shows it whole. */
public interface NoScroll
{
}
