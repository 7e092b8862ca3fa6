/*
 * A coroutine body that serves two launches, picked by kind. Kind 23 loads moveModel from store
 * for ids. Any other kind loads viewModel for activity with the TaskInfo held in mapRef. Each
 * constructor fills only its own kind's fields and leaves the rest null, and invoke always returns
 * Unit.
 */
package unnamed;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Coroutine body; kind 19: loads the cached-maps list (with the running download's area); kind 23:
 * loads the folders of JPCMoveDBItemActivity's store.
 */
public final class LaunchBlock implements Function2 {
    public final CachedMapsViewModel viewModel;
    public final JPCCachedMapsListActivity activity;
    public final Ref.ObjectRef mapRef;
    public final int kind;
    public final MoveItemViewModel moveModel;
    public final DBItemStore store;
    public final long[] ids;

    public LaunchBlock(CachedMapsViewModel viewModel, JPCCachedMapsListActivity activity, Ref.ObjectRef mapRef, Continuation continuation, int kind) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.mapRef = mapRef;
        this.kind = kind;
        this.moveModel = null;
        this.store = null;
        this.ids = null;
    }

    public LaunchBlock(MoveItemViewModel moveModel, DBItemStore store, long[] ids, Continuation continuation, int kind) {
        this.viewModel = null;
        this.activity = null;
        this.mapRef = null;
        this.kind = kind;
        this.moveModel = moveModel;
        this.store = store;
        this.ids = ids;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Kind 23 must come from the second constructor; any other kind reaching the code below
        // needs the first, or viewModel is null.
        if (kind == 23) {
            moveModel.load(store, ids);
            return Unit.INSTANCE;
        }
        // mapRef.element is read when the block runs, not when it is built, so a value stored in
        // the ref after launch is used; it must be a TaskInfo or null.
        viewModel.load(activity, (TaskInfo) mapRef.element);
        return Unit.INSTANCE;
    }
}
