package unnamed;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/** Coroutine body; kind 19: loads the cached-maps list (with the running download's area). */
public final class LaunchBlock implements Function2 {
    public final CachedMapsViewModel viewModel;
    public final JPCCachedMapsListActivity activity;
    public final Ref.ObjectRef mapRef;
    public final int kind;

    public LaunchBlock(CachedMapsViewModel viewModel, JPCCachedMapsListActivity activity, Ref.ObjectRef mapRef, Continuation continuation, int kind) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.mapRef = mapRef;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        viewModel.load(activity, (TaskInfo) mapRef.element);
        return Unit.INSTANCE;
    }
}
