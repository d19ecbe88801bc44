/*
 * Orders entries by four numeric values, then by label, then by group, and keeps equals and
 * hashCode consistent with that ordering.
 */
package unnamed;

class SortKey implements Comparable<SortKey> {
    private double[] values;
    private String label;
    private String group;

    /**
     * other's value is passed first, so larger values sort earlier; for example, a key whose first
     * value is 5.0 precedes one with 3.0. Ties fall through to ascending label and then group
     * order. values needs at least four entries, and label and group must be non-null.
     */
    public int compareTo(SortKey other) {
        for (int index = 0; index < 4; ++index) {
            int result = Double.compare(other.values[index], this.values[index]);
            if (result != 0) {
                return result;
            }
        }

        int labelResult = this.label.compareTo(other.label);
        if (labelResult != 0) {
            return labelResult;
        } else {
            return this.group.compareTo(other.group);
        }
    }

    public boolean equals(Object object) {
        if (!(object instanceof SortKey)) {
            return false;
        } else {
            SortKey other = (SortKey) object;

            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches compareTo.
            for (int index = 0; index < 4; ++index) {
                if (Double.compare(other.values[index], this.values[index]) != 0) {
                    return false;
                }
            }

            return this.label.equals(other.label) && this.group.equals(other.group);
        }
    }

    public int hashCode() {
        double sum = 0.0;

        for (int index = 0; index < 4; ++index) {
            sum += this.values[index];
        }

        // Equal keys have identical values, label and group, so they always hash alike; the scaled
        // sum is truncated to an int.
        return (int) (sum * 283981.0) + this.label.hashCode() + this.group.hashCode();
    }

    static String setLabel(SortKey key, String label) {
        return key.label = label;
    }

    static String setGroup(SortKey key, String group) {
        return key.group = group;
    }

    static double[] setValues(SortKey key, double[] values) {
        return key.values = values;
    }

    static double[] getValues(SortKey key) {
        return key.values;
    }

    static String getLabel(SortKey key) {
        return key.label;
    }

    static String getGroup(SortKey key) {
        return key.group;
    }
}
