/*
 * Builds one row of the cached-maps list from the four arguments of m. It resolves flag bits in
 * the last argument and stops early when O reports false; otherwise it takes the list entry at the
 * given index. Whether the activity's view model is loading, and whether its selectedId equals
 * that entry's id, decides which fields of a vp0 value are read for two long values. Those values,
 * two cached ItemAction callbacks and four content objects then go to wd7.e.
 */
package unnamed;

import android.content.Context;

import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import java.util.List;

public final class CachedMapsListContent implements h72 {
    /**
     * Indexed directly by the second argument of m; each element is cast to CachedMapListItem.
     */
    public final List items;
    public final JPCCachedMapsListActivity activity;
    public final Context context;

    public CachedMapsListContent(List list, JPCCachedMapsListActivity activity, Context context) {
        this.items = list;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final Object m(Object colors, Object initialName, Object index, Object content) {
        ae3 id = (ae3) colors;
        int onlyOneAvailable = ((Number) initialName).intValue();
        eu0 previousAction = (eu0) index;
        int forkPools = ((Number) content).intValue();
        // Bits 2 and 4 (mask 6) are filled only when the caller left both clear: 4 if f accepts
        // the first argument, else 2. Bits 16 and 32 (mask 48) are handled the same way, using d
        // on the index.
        if ((forkPools & 6) == 0) {
            int invoke = previousAction.f(id) ? 4 : 2;
            forkPools |= invoke;
        }
        if ((forkPools & 48) == 0) {
            int invoke = previousAction.d(onlyOneAvailable) ? 32 : 16;
            forkPools |= invoke;
        }
        // Example: flags 0, f true and d false give 4 | 16 = 20. Then 20 & 1 is 0 and 20 & 147 is
        // 16, not 146, so O receives (0, true). When O returns false, R runs and no row content is
        // built.
        if (!previousAction.O(forkPools & 1, (forkPools & 147) != 146)) {
            previousAction.R();

            return UnitValue.INSTANCE;
        } else {
            // The index is not range-checked here; a value outside the list makes List.get throw.
            CachedMapListItem mapItem = (CachedMapListItem) this.items.get(onlyOneAvailable);
            previousAction.X(-1888419751);
            int titlerBarUpView = JPCCachedMapsListActivity.DEFAULT_STYLE;
            previousAction.X(1777895227);
            JPCCachedMapsListActivity listActivity = this.activity;
            mj1 colors2;
            long spacing;
            // The loading value is cast to Boolean and unboxed, so a null value throws a
            // NullPointerException.
            if ((Boolean) listActivity.getViewModel().loading.getValue()) {
                previousAction.X(-259868727);
                Long elevation = (Long) listActivity.getViewModel().selectedId.getValue();
                long itemMapId = mapItem.id.value;
                // Only a non-null selectedId equal to the entry's id reads field d; every other
                // case, including when loading is false, reads field q.
                if (elevation != null && elevation.longValue() == itemMapId) {
                    previousAction.X(-259789150);
                    colors2 = xp0.a;
                    spacing = ((vp0) previousAction.j(colors2)).d;
                    previousAction.p(false);
                    previousAction.p(false);
                    previousAction.p(false);
                } else {
                    previousAction.X(-274575065);
                    previousAction.p(false);
                    previousAction.p(false);
                    colors2 = xp0.a;
                    spacing = ((vp0) previousAction.j(colors2)).q;
                    previousAction.p(false);
                }
            } else {
                previousAction.X(-274575065);
                previousAction.p(false);
                colors2 = xp0.a;
                spacing = ((vp0) previousAction.j(colors2)).q;
                previousAction.p(false);
            }
            CachedMapInfo mapInfo = mapItem.id;
            p54 modifier = pt5.d(m54.a, 1.0F);
            modifier = b1a.R(modifier, 1.0f);
            // Both h calls run every time because | does not short-circuit. A new ItemAction in
            // mode 0 is built and stored through g0 only when either h call reports true or L
            // returned the marker yt0.a; otherwise the object from L is reused as the first
            // callback.
            boolean clickUrisModifier = previousAction.h(listActivity) | previousAction.h(mapItem);
            Object onClick = previousAction.L();
            ek empty = yt0.a;
            if (clickUrisModifier || onClick == empty) {
                onClick = new ItemAction(listActivity, mapItem, 0);
                previousAction.g0(onClick);
            }
            // The second callback follows the same rule with ItemAction mode 1, and its L call
            // comes after the first one.
            boolean itemChanged = previousAction.h(listActivity) | previousAction.h(mapItem);
            Object tab = previousAction.L();
            if (itemChanged || tab == empty) {
                tab = new ItemAction(listActivity, mapItem, 1);
                previousAction.g0(tab);
            }
            modifier = n41.y(modifier, (p62) onClick, (p62) tab);
            previousAction.X(-620968137);
            long linkTo;
            // Repeats the loading and selection test: a selected entry reads field c, and any
            // other entry reads p, both from the vp0 looked up through colors2.
            if ((Boolean) listActivity.getViewModel().loading.getValue()) {
                previousAction.X(-837507569);
                Long selected = (Long) listActivity.getViewModel().selectedId.getValue();
                long itemMapId = mapItem.id.value;
                if (selected != null && selected.longValue() == itemMapId) {
                    previousAction.X(-837427992);
                    linkTo = ((vp0) previousAction.j(colors2)).c;
                    previousAction.p(false);
                    previousAction.p(false);
                    previousAction.p(false);
                } else {
                    previousAction.X(-851871605);
                    previousAction.p(false);
                    previousAction.p(false);
                    linkTo = ((vp0) previousAction.j(colors2)).p;
                    previousAction.p(false);
                }
            } else {
                previousAction.X(-851871605);
                previousAction.p(false);
                linkTo = ((vp0) previousAction.j(colors2)).p;
                previousAction.p(false);
            }
            ll3 itemColors = vu6.i(linkTo, previousAction);
            CachedMapListItem mapsItem = mapItem;
            // Each content object is wrapped by qa0.P with its own key. The three built from the
            // entry's CachedMapInfo all receive spacing, ActionContent also receives the first
            // argument, and the fourth argument position is null.
            wd7.e(
                    qa0.P(-632935116, new LayerContent(mapInfo, mapItem, spacing, this.context, 0), previousAction),
                    modifier, qa0.P(-910505930, new ZoomContent(mapInfo, spacing, 1), previousAction),
                    null, qa0.P(-1188076744, new ActionContent(listActivity, mapsItem, this.context, id, 0), previousAction), qa0.P(-1326862151, new LayerContent(mapInfo, listActivity, spacing, this.context, 1), previousAction), itemColors, previousAction, 221574, 392);
            previousAction.p(false);
            // Both exit paths return the shared UnitValue.INSTANCE.
            return UnitValue.INSTANCE;
        }
    }
}
