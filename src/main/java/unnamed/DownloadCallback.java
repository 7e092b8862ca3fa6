/*
 * Fills a lazy list scope with one row per entry of the items list. Each row shows its map area's
 * layer name, or empty text when there is none. Clicking a row selects that entry's download info
 * in the activity's view model. The list is read at each invocation, for its size and by index
 * inside each row.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/** Content of the cached-maps list (kind 10): one row per downloaded map area. */
public final class DownloadCallback implements Function1 {
    public final List items;
    public final JPCCachedMapsListActivity activity;
    public final Context context;
    public final int kind;

    public DownloadCallback(List items, JPCCachedMapsListActivity activity, Context context, int kind) {
        this.items = items;
        this.activity = activity;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        LazyListScope scope = (LazyListScope) obj;
        // A null key gives the rows positional keys, and the content type function returns null
        // for every index.
        scope.items(items.size(), null, index -> null, (Function4) ComposableLambdaKt.composableLambdaInstance(-1888419751, true, (Function4) (itemScope, index, composer, changed) -> {
            BulkDownloadInfo info = ((CachedMapListItem) items.get((Integer) index)).info;
            ComposeCalls.listItem(info.layerName != null ? info.layerName : "", () -> {
                activity.getViewModel().select(info);
                return Unit.INSTANCE;
            }, (Composer) composer, 0);
            return Unit.INSTANCE;
        }));
        return Unit.INSTANCE;
    }
}
