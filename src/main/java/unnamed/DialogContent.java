/*
 * Wraps a call into ManageCachedDataScreen.content as a two-argument composable function that a
 * surface can invoke with its composer. The screen's inputs are fixed at construction, so each
 * invocation passes the same data, context, activity, busy flag and confirmation state.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.miberen.mapapp.jpc.ManageCachedDataActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The screen inside its surface: top bar with the delete button and the cached data rows. */
public final class DialogContent implements Function2<Composer, Integer, Unit> {
    public final TrackDataPair data;
    public final Context context;
    public final ManageCachedDataActivity activity;
    public final boolean busy;
    /**
     * Compose state handed on unchanged to the screen content at every invocation.
     */
    public final MutableState confirm;

    public DialogContent(TrackDataPair data, Context context, ManageCachedDataActivity activity, boolean busy, MutableState confirm) {
        this.data = data;
        this.context = context;
        this.activity = activity;
        this.busy = busy;
        this.confirm = confirm;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        ManageCachedDataScreen.content(data, context, activity, busy, confirm, composer, 0);
        return Unit.INSTANCE;
    }
}
