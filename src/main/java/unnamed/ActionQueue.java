package unnamed;

import java.util.ArrayDeque;

/**
 * A queue that keeps only the newest entries: adding beyond the capacity drops the oldest.
 */
public final class ActionQueue extends ArrayDeque<Object> {
    public final int capacity;

    public ActionQueue(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public boolean add(Object item) {
        while (size() >= capacity) {
            pollFirst();
        }
        return super.add(item);
    }
}
