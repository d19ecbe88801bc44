package unnamed;

/** A yes/no setting handed to a component when it is made (see ButtonBar2). */
public class BooleanOption {
    final boolean value;

    public BooleanOption(boolean value) {
        this.value = value;
    }
}
