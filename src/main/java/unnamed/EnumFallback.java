package unnamed;

/** An enum constant known by a label (see EnumHelper.findByLabel). */
public interface EnumFallback {
    String getLabel();
}
