package unnamed;

/** What the member dialog does with the member chosen: call a method, or make an object with a constructor. */
public enum DialogMode {
    METHOD, CONSTRUCTOR
}
