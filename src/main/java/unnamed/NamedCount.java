/*
 * Mutable pair of a name and a count, both set by the constructor.
 */
package unnamed;

class NamedCount {
    public String name;
    public int count;

    NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
