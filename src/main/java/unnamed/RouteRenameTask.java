/*
 * Coroutine body that writes a route's new name and description through the view model's store,
 * then reloads the view model's list. The update runs before the reload so the reload reads the
 * stored values. The body never suspends and returns Unit.
 */
package unnamed;

import android.content.ContentValues;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Stores a route's new name and description, then reloads the list. */
public final class RouteRenameTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RouteViewModel viewModel;
    public final long routeId;
    public final String name;
    public final String description;

    public RouteRenameTask(RouteViewModel viewModel, long routeId, String name, String description,
                           Continuation<?> unused, int unusedMask) {
        this.viewModel = viewModel;
        this.routeId = routeId;
        this.name = name;
        this.description = description;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The description is stored in the column named desc.
        values.put("desc", description);
        viewModel.store.updateRouteValues(routeId, values);
        viewModel.reload();
        return Unit.INSTANCE;
    }
}
