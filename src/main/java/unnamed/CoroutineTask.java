package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launch blocks of the map screen's menu and dialogs, by kind: 13 centres the map on the waypoint
 * a folder dialog chose and selects it; 12 and 14 are menu jobs (46, 321) whose work the first
 * commit does not show: they are logged.
 */
public final class CoroutineTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MallorcaMapsActivity activity;
    public final Object arg;
    public final int kind;

    public CoroutineTask(MallorcaMapsActivity activity, Object arg, Continuation<?> continuation, int kind) {
        this.activity = activity;
        this.arg = arg;
        this.kind = kind;
    }

    public CoroutineTask(MallorcaMapsActivity activity, Continuation<?> continuation, int kind) {
        this(activity, null, continuation, kind);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (kind == 13) {
            long id = (Long) arg;
            Waypoint wp = WaypointStore.getInstance(activity).getById(id);
            if (wp != null) {
                activity.getMapView().setMapCenter(wp.getGeoPoint());
                MapController controller = activity.actionModeHelper;
                if (controller != null) {
                    controller.selectWaypoint(id);
                }
            }
        } else {
            LogTags.log("map menu job " + kind);
        }
        return Unit.INSTANCE;
    }
}
