/*
 * Runs as a coroutine block that copies one route through the view model's store, reversed when
 * asked, and then reloads the view model so the copy is listed.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** A route dialog's action: copies the route (reversed when asked), then reloads the list. */
public final class RouteDialogActionTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RouteViewModel viewModel;
    public final long routeId;
    public final boolean reverse;

    public RouteDialogActionTask(RouteViewModel viewModel, long routeId, boolean reverse, Continuation<?> unused) {
        this.viewModel = viewModel;
        this.routeId = routeId;
        this.reverse = reverse;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The copy is made before the reload, so the reloaded list already holds the new route.
        viewModel.store.duplicateRoute(reverse, routeId);
        viewModel.reload();
        return Unit.INSTANCE;
    }
}
