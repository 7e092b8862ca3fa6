package unnamed;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click actions of the cached-maps list: 5 restarts the selected download; 0 and 7 close its
 * dialogs (clear the message).
 */
public final class ActionHandler implements Function0 {
    public final JPCCachedMapsListActivity activity;
    public final int kind;

    public ActionHandler(JPCCachedMapsListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 5) {
            activity.startBulkDownload(activity);
        } else {
            activity.getViewModel().message.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
