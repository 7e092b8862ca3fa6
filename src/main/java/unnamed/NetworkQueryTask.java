/*
 * Reflectively calls a static method with a NetworkCapabilities object and two ids, then copies
 * the parsed reply into a shared query builder. The constructor passes fixed strings, the
 * arguments and 11 to TimedReflectiveCall, which supplies method and argTypes. invokeTarget does
 * nothing when the holder is null. The reply string is parsed into a map whose keys 0, 1 and 2
 * become start, end and total.
 */
package unnamed;

import android.net.NetworkCapabilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class NetworkQueryTask extends TimedReflectiveCall {
    public final TaggedHolder holder;
    public final long toId;
    public final long fromId;

    public NetworkQueryTask(MethodOwner methodOwner, ArgTypes queryBuilder, int argCount, TaggedHolder networkTypeHolder, long fromLayerId, long toLayerId) {
        super(methodOwner, "zUKUGG1J4yK7pnB9K1G7a+rMPaRfdLvCWmWciVr52bCNv8jFIuRDvr12EhyQDayB", "c80TveimhHTg47yq+ca1w6vXt+JXULmGO8Nz62+yMN8=", queryBuilder, argCount, 11);
        this.holder = networkTypeHolder;
        this.fromId = fromLayerId;
        this.toId = toLayerId;
    }

    @Override
    public final void invokeTarget() throws IllegalAccessException, InvocationTargetException {
        TaggedHolder holder = this.holder;
        if (holder != null) {
            Method getPacket = this.method;
            Object[] args = new Object[3];
            args[0] = (NetworkCapabilities) holder.target;
            args[1] = Long.valueOf(this.fromId);
            args[2] = Long.valueOf(this.toId);
            // invoke(null, ...) requires a static target, and its return value is cast to String.
            String response = (String) getPacket.invoke(null, args);
            QueryResult result = new QueryResult();
            HashMap map = DpUtils.parseLongMap(response);
            if (map != null) {
                result.start = (Long) map.get(0);
                result.end = (Long) map.get(1);
                result.total = (Long) map.get(2);
            }
            // Locking the shared builder keeps writes from concurrent calls from interleaving on
            // its message.
            synchronized (this.argTypes) {
                QueryBuilder builder = this.argTypes;
                long startId = result.start;
                // ensureInit is called before every setter touches builder.message.
                builder.ensureInit();
                RouteQuery.setStart((RouteQuery) builder.message, startId);
                // Start is always written, while end and total are written only when non-negative,
                // so a reply of -1 skips that setter.
                if ((Long) result.end >= 0L) {
                    QueryBuilder builder1 = this.argTypes;
                    long endId = (Long) result.end;
                    builder1.ensureInit();
                    RouteQuery.setEnd((RouteQuery) builder1.message, endId);
                }
                if ((Long) result.total >= 0L) {
                    QueryBuilder builder1 = this.argTypes;
                    long totalId = (Long) result.total;
                    builder1.ensureInit();
                    RouteQuery.setTotal((RouteQuery) builder1.message, totalId);
                }
            }
        }
    }
}
