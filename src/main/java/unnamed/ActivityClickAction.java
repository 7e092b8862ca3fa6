package unnamed;

import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Actions of JPCMoveDBItemActivity: kinds 1 (up button) and 2 (back) leave the target folder, or
 * the screen at the top level; kind 3 closes the new-folder dialog.
 */
public final class ActivityClickAction implements Function0<Unit> {
    public final JPCMoveDBItemActivity activity;
    public final int kind;

    public ActivityClickAction(JPCMoveDBItemActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        MoveItemViewModel model = activity.getViewModel();
        if (kind == 3) {
            model.dialogVisible.setValue(Boolean.FALSE);
        } else if (model.folder.getValue() != null) {
            model.folder.setValue(null);
        } else {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
