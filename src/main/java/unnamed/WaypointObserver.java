/*
 * Forwards a view-model value to the activity: kind 0 passes it as the item list, any other kind
 * as the selection count.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Observes a list's view model: kind 0 its items, 1 its selection count. */
public final class WaypointObserver implements Function1<Object, Unit> {
    public final ListBaseActivity activity;
    public final int kind;

    public WaypointObserver(ListBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        if (kind == 0) {
            activity.showItems((ArrayList<? extends RouteBase>) value);
        } else {
            // The unboxing throws if the value is null or not an Integer.
            activity.showSelection((Integer) value);
        }
        return Unit.INSTANCE;
    }
}
