/*
 * One class acts as both two-argument and three-argument composable lambdas for the cached maps
 * list screen. The constructors fix kind, entry and label, and getArity tells Kotlin which invoke
 * form applies. The two-argument form renders a recomposed label for kind 20 and the cached maps
 * title for every other kind. The three-argument form renders a download item for kind 0, and for
 * other kinds the card details: title, zoom range, share done and cached size.
 */
package unnamed;

import android.text.format.Formatter;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionBase;

/**
 * Content lambdas of JPCCachedMapsListActivity: 19 the top bar's title, 20 re-runs a header
 * label, 0 the animated details of the running download, 1 the text of its card.
 */
public final class ContentBlock implements Function2, Function3, FunctionBase {
    public final JPCCachedMapsListActivity activity;
    public final TaskInfo entry;
    public final String label;
    public final int flags;
    public final int kind;

    /**
     * The label-based form; entry stays null, so kinds built here must go through the two-argument
     * invoke.
     */
    public ContentBlock(JPCCachedMapsListActivity activity, String label, int flags, int kind) {
        this.activity = activity;
        this.label = label;
        this.flags = flags;
        this.kind = kind;
        this.entry = null;
    }

    /**
     * Builds a kind with neither label nor entry.
     */
    public ContentBlock(int kind, JPCCachedMapsListActivity activity, Context context) {
        this(activity, null, 0, kind);
    }

    /**
     * Argument order alone picks the kind: an entry first gives kind 0, an activity first (next
     * constructor) gives kind 1.
     */
    public ContentBlock(TaskInfo entry, JPCCachedMapsListActivity activity) {
        this.activity = activity;
        this.entry = entry;
        this.label = null;
        this.flags = 0;
        this.kind = 0;
    }

    public ContentBlock(JPCCachedMapsListActivity activity, TaskInfo entry) {
        this.activity = activity;
        this.entry = entry;
        this.label = null;
        this.flags = 0;
        this.kind = 1;
    }

    /** Kotlin's casts check the arity: kinds 0 and 1 take a scope (3 arguments), the others 2. */
    @Override
    public int getArity() {
        return kind == 0 || kind == 1 ? 3 : 2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if (kind == 20) {
            activity.renderItemLabel(label, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        } else {
            ComposeCalls.text(StringResources_androidKt.stringResource(R.string.cached_maps, composer, 0), 0L, composer, 0);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if (kind == 0) {
            // Kind 0 renders nothing when entry is null.
            if (entry != null) {
                activity.renderCachedMapItem(entry, composer, 0);
            }
        } else {
            // A null title is shown as an empty label.
            activity.renderItemLabel(entry.title != null ? entry.title : "", composer, 0);
            // For example, zoom levels 10 to 16 read as the zoom level label followed by ":
            // 10-16".
            ComposeCalls.text(StringResources_androidKt.stringResource(R.string.zoomlevel, composer, 0) + ": " + entry.minZoom + "-" + entry.maxZoom, 0L, composer, 0);
            // A progress of 30 out of a max of 120 passes 0.25 to percentFormat. A max of zero or
            // less passes 0, which avoids dividing by zero.
            ComposeCalls.text(activity.percentFormat.format(entry.max > 0 ? (double) entry.progress / entry.max : 0.0d), 0L, composer, 0);
            // The byte count from CacheStore is shown in the platform's file-size units.
            ComposeCalls.text(Formatter.formatFileSize(activity, CacheStore.size(activity, entry)), 0L, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
