package unnamed;

import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click on the item type in JPCMoveDBItemActivity's title (kind 22): back to the top level. */
public final class ItemClickLambda implements Function0<Unit> {
    public final int kind;
    public final Object folder;
    public final JPCMoveDBItemActivity activity;

    public ItemClickLambda(int kind, Object folder, JPCMoveDBItemActivity activity) {
        this.kind = kind;
        this.folder = folder;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.getViewModel().folder.setValue(null);
        return Unit.INSTANCE;
    }
}
