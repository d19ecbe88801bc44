package unnamed;

/** A click that an {@link ActionHandler} is told of. */
public class ClickEvent {
}
