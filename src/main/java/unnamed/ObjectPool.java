package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Hands out objects made by the factory; setting cursor to 0 hands the same objects out again.
 */
public final class ObjectPool {
    public final Function0 factory;
    public final ArrayList items = new ArrayList();
    public int cursor;

    public ObjectPool(Function0 factory) {
        this.factory = factory;
    }

    public Object obtain() {
        if (cursor == items.size()) {
            items.add(factory.invoke());
        }
        return items.get(cursor++);
    }
}
