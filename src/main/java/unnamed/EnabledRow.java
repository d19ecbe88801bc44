package unnamed;

/** A row of a GridTable: gives the text of each column and can be switched off (shown disabled). */
public interface EnabledRow {
    String getColumnText(int column);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
