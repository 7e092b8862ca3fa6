/*
 * Pairs a payload with an int key and orders entries by that key alone; equal keys compare as 0
 * whatever the payloads are.
 */
package unnamed;

public final class OrderedEntry implements Comparable {
    public final int sortKey;
    public final Payload payload;

    public OrderedEntry(final int sortKey, final Payload payload) {
        this.sortKey = sortKey;
        this.payload = payload;
    }

    @Override
    public final int compareTo(final Object o) {
        int otherKey = ((OrderedEntry) o).sortKey;
        return Integer.compare(this.sortKey, otherKey);
    }
}
