/*
 * A general-purpose holder: each constructor sets a kind code and one payload object, and every
 * method casts the payload to the type it needs. A method therefore works only on an instance
 * built with the matching payload. The constructors build a size-capped disk cache, a
 * protocol-buffer wire writer around y9a, a Parcel decoded from Base64, a growable long buffer, a
 * bitmap cache, or a set or float array, and the generic constructor takes any payload. Among the
 * methods, only dispatchChange branches on kind. Static helpers project geographic points into one
 * shared UTM zone to measure polygon area and point-to-segment distance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.StatFs;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.miberen.mallorca.R;
import com.miberen.mapapp.CacheCoverageActivity;
import com.miberen.mapapp.EditWaypointActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TileMapPreviewFragment;

import java.io.File;
import java.nio.charset.Charset;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The many interfaces are independent; each one's methods make sense only for the payload type
 * they cast to.
 */
public final class TypedHolder2 implements o24, j25, um0, zr4, qo1, et2, ya3, n17, ActionModeCallback, bw, mg5 {
    /**
     * Fixed by the constructor: 21 for the disk cache, 1 for the writer, 8 for the Parcel, 27 for
     * the long buffer, 19 for the bitmap cache, and otherwise the value passed in.
     */
    public final int kind;
    /**
     * No type check happens here, so a method called on the wrong kind of holder fails with
     * ClassCastException at its cast.
     */
    public final Object payload;
    public TypedHolder2(Context context) {
        this.kind = 21;
        StringBuilder keyBuilder = dy6.a;
        // The cache subdirectory is created once under the app cache dir and reused on later
        // constructions.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Disk cache of 2% of the volume, kept between 5 MB and 50 MB
        long size = 5242880L;
        // If StatFs rejects the path, the 5 MB default stays in place.
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // Total bytes divided by 50 is 2% of the volume. Example: a 32 GB volume gives about
            // 640 MB, which the clamp below lowers to 50 MB; a 100 MB volume gives 2 MB, which is
            // raised to 5 MB.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50L;
        } catch (IllegalArgumentException ignored) {
        }
        long maxSize = Math.max(Math.min(size, 52428800L), 5242880L);
        eg4 builder = new eg4();
        // The clamped size and directory reach fg4 through builder field f.
        builder.f = new xe0(maxSize, cacheDir);
        this.payload = new fg4(builder);
    }
    /**
     * Volatile, so a reference written by one thread is seen by others without locking.
     */
    public static volatile TypedHolder2 instance;

    @Override
    public Painter2 createHandler(o94 data) {
        // Only data.b() equal to "b" gets a handler; every other value returns null, so callers
        // must accept a missing handler.
        if ("b".equals(data.b())) {
            return new n45(this, 2);
        }
        return null;
    }

    @Override
    public void onTransition(o94 data, cn0 drawable, o94 state) {
    }
    public static ig3 resolveItem(TypedHolder2 holder, int position) {
        final ch3 state = (ch3) holder.payload;
        final cv5 snapshot = wx6.i();
        final r62 readObserver = snapshot != null ? snapshot.e() : null;
        // The values captured before the read are handed to wx6.v in finally, so that call runs
        // even when getValue throws; the lookup after it runs outside that scope.
        cv5 previous = wx6.r(snapshot);
        xg3 itemsProvider;
        try {
            itemsProvider = (xg3) state.f.getValue();
        } finally {
            wx6.v(snapshot, previous, readObserver);
        }
        return state.p.a(position, itemsProvider.j, state.d, new vw2(position, itemsProvider));
    }

    /**
     * The pivot holds x as float bits in the high 32 bits and y in the low 32 bits. Pivot (10, 20)
     * gives o(10, 20), then b(degrees), then o(-10, -20), so the operation is bracketed by the
     * pivot and its negation.
     */
    public void applyRotation(float degrees, long pivot) {
        ni0 transformer = ((nd8) this.payload).m();
        transformer.o(Float.intBitsToFloat((int) (pivot >> 32)), Float.intBitsToFloat((int) (pivot & 0xffffffffL)));
        transformer.b(degrees);
        transformer.o(-Float.intBitsToFloat((int) (pivot >> 32)), -Float.intBitsToFloat((int) (pivot & 0xffffffffL)));
    }

    /**
     * Same pivot unpacking and bracketing as applyRotation, with a(scaleX, scaleY) in the middle.
     */
    public void applyScale(float scaleX, float scaleY, long pivot) {
        ni0 transformer = ((nd8) this.payload).m();
        transformer.o(Float.intBitsToFloat((int) (pivot >> 32)), Float.intBitsToFloat((int) (pivot & 0xffffffffL)));
        transformer.a(scaleX, scaleY);
        transformer.o(-Float.intBitsToFloat((int) (pivot >> 32)), -Float.intBitsToFloat((int) (pivot & 0xffffffffL)));
    }

    public void recycleBitmaps() {
        // The lock is the same cache object that putBitmap locks, so no put can land between
        // recycling and clearing; afterwards no entry refers to a recycled bitmap.
        synchronized ((BitmapCache) this.payload) {
            Collection entries = ((BitmapCache) this.payload).values();
            for (Object entry : entries) {
                Bitmap bitmap = ((CachedBitmap) entry).bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            ((BitmapCache) this.payload).clear();
            // Only a hint; the runtime decides whether to collect.
            System.gc();
        }
    }

    @Override
    public ya3 createLayout(cn0 modifier, o94 measurePolicy) {
        return null;
    }

    @Override
    public int getItemCount() {
        return ((androidx.recyclerview.widget.e) this.payload).F();
    }

    public static double polygonArea(ArrayList<GeoPoint> arrayList) {
        if (arrayList.isEmpty()) {
            return 0.0;
        }
        // Fewer than three points enclose no area, so 0 is returned; this check also covers the
        // empty list.
        if (arrayList.size() < 3) {
            return 0.0;
        }
        final ArrayList dedupeMostFrequent = TypedHolder2.dedupeMostFrequent(arrayList);
        final int size = dedupeMostFrequent.size();
        double a = 0.0;
        // Shoelace formula over the projected points
        for (int i = 0; i < size; ++i) {
            final PlanarPoint current = (PlanarPoint) dedupeMostFrequent.get(i);
            // The last index pairs with index 0 to close the ring.
            final PlanarPoint next = (PlanarPoint) dedupeMostFrequent.get((i < size - 1) ? (i + 1) : 0);
            a += current.x * next.y - next.x * current.y;
        }
        // The absolute value makes both winding directions give the same result. Example: the
        // square (0,0), (2,0), (2,2), (0,2) sums to 0 + 4 + 4 + 0 = 8, giving area 4 in squared
        // easting/northing units.
        return Math.abs(a / 2);
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.e) this.payload).u(i);
    }

    @Override
    public int getDecoratedBottom(View view) {
        // The decoration inset b.bottom and the bottom margin are added below the view; example:
        // bottom 100, inset 4, margin 8 gives 112.
        return view.getBottom() + ((s65) view.getLayoutParams()).b.bottom + ((ViewGroup.MarginLayoutParams) ((s65) view.getLayoutParams())).bottomMargin;
    }

    // Projects all points into the UTM zone that most of them fall into
    public static ArrayList dedupeMostFrequent(List arrayList) {
        // The output keeps the input order, which distanceToSegment relies on when it reads
        // indexes 0, 1 and 2.
        final ArrayList list = new ArrayList();
        final UtmResult utmResult = new UtmResult();
        final CoordinateConverter coordinateConverter = new CoordinateConverter();
        final HashMap<UtmZoneKey, Integer> hashMap = new HashMap<UtmZoneKey, Integer>();
        // The highest per-zone count is tracked while counting, so the second loop only has to
        // find a zone with that count.
        int maxCount = Integer.MIN_VALUE;
        for (GeoPoint point : (List<GeoPoint>) arrayList) {
            coordinateConverter.toUtm(point, utmResult);
            // A missing band becomes "" so that points without a band still share a key.
            final UtmZoneKey zoneKey = new UtmZoneKey(utmResult.zone, utmResult.band == null ? "" : utmResult.band);
            int count;
            if (hashMap.containsKey(zoneKey)) {
                count = hashMap.get(zoneKey);
            }
            else {
                count = 0;
            }
            final int n3 = count + 1;
            hashMap.put(zoneKey, n3);
            maxCount = Math.max(maxCount, n3);
        }
        UtmZoneKey key = null;
        // On a tie, the entry seen last in HashMap iteration order is kept, and that order is
        // unspecified; with zones A:2 and B:2 either may be chosen. An empty input leaves key
        // null, so callers must pass at least one point.
        for (Map.Entry<UtmZoneKey, Integer> entry : hashMap.entrySet()) {
            final Integer count = entry.getValue();
            if (count == null || maxCount != count) {
                continue;
            }
            key = entry.getKey();
        }
        int logLevel = LogTag.level;
        Objects.toString(key);
        // The chosen zone and band are written into the shared utmResult before the second pass,
        // which passes that same object to toUtmInZone for every point, so all output points share
        // one planar frame.
        utmResult.band = key.band;
        utmResult.zone = key.zone;
        for (GeoPoint point : (List<GeoPoint>) arrayList) {
            coordinateConverter.toUtmInZone(point, utmResult);
            list.add(new PlanarPoint(utmResult.easting, utmResult.northing));
        }
        return list;
    }

    public static double distanceToSegment(GeoPoint gpsPoint, GeoPoint segStart, GeoPoint segEnd) {
        // All three points are projected together, so they land in one zone even when they
        // straddle a zone boundary.
        final ArrayList dedupeMostFrequent = TypedHolder2.dedupeMostFrequent(ot6.J(new GeoPoint[] { gpsPoint, segStart, segEnd }));
        final PlanarPoint point = (PlanarPoint) dedupeMostFrequent.get(0);
        final PlanarPoint start = (PlanarPoint) dedupeMostFrequent.get(1);
        final PlanarPoint end = (PlanarPoint) dedupeMostFrequent.get(2);
        final double a = end.x;
        final double a2 = start.x;
        final double n = a - a2;
        final double n2 = end.y - start.y;
        final double n3 = (point.x - a2) * n + (point.y - start.y) * n2;
        final double pow = Math.pow(n, 2.0);
        final double pow2 = Math.pow(n2, 2.0);
        // Position of the projection on the segment, clamped to its ends
        final double e = (pow2 + pow) == 0.0 ? 0.0 : py3.e(n3 / (pow2 + pow), 0.0, 1.0);
        // The foot of the perpendicular is start + t·(end − start). Example: start (0,0), end
        // (10,0), point (5,3) gives t = 0.5, foot (5,0) and distance 3. Point (15,4) clamps t to
        // 1, giving foot (10,0) and distance √41 ≈ 6.4. A zero-length segment gives t = 0, the
        // distance to the start point.
        final double n4 = start.x + e * n;
        final double n5 = start.y + e * n2;
        final double n6 = point.x - n4;
        final double n7 = point.y - n5;
        return Math.sqrt(n7 * n7 + n6 * n6);
    }

    @Override
    public Object fling(tk5 scope, Float initialVelocityX, Float initialVelocityY, r62 onMomentumScrollFinished, vu5 continuation) {
        final float floatValue = initialVelocityX;
        final float floatValue2 = initialVelocityY;
        // The decay spec is built from the Y velocity only.
        final yq decayAnimationSpec = FieldLabels.a(0.0f, floatValue2, 28);
        final float abs = Math.abs(floatValue);
        // The speed passed on takes its magnitude from X and its sign from Y; example: X = -300
        // and Y = 50 give +300.
        final Object coroutineScope = tz3.d(scope, Math.signum(floatValue2) * abs, floatValue, decayAnimationSpec, (xx5) this.payload, onMomentumScrollFinished, continuation);
        // The suspension marker is passed back unchanged so that the caller suspends; any other
        // result is a finished value cast to uq.
        if (coroutineScope == l11.COROUTINE_SUSPENDED) {
            return coroutineScope;
        }
        return (uq) coroutineScope;
    }

    public void translate(float x, float y) {
        ((nd8) this.payload).m().o(x, y);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void clearListeners() {
    }

    @Override
    public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
        final SearchResultsFragment fragment = (SearchResultsFragment) this.payload;
        final ArrayList<SearchResult> list = new ArrayList<SearchResult>();
        final AbsListView listView = fragment.listView;
        if (listView != null) {
            final SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            for (int size = checkedItemPositions.size(), i = 0; i < size; ++i) {
                // SparseBooleanArray can keep unchecked positions with value false, so only true
                // entries count as selected.
                if (checkedItemPositions.valueAt(i)) {
                    final int key = checkedItemPositions.keyAt(i);
                    final AdapterView adapterView = fragment.listView;
                    if (adapterView == null) {
                        ns2.Q("listView");
                        throw null;
                    }
                    final Object itemAtPosition = adapterView.getItemAtPosition(key);
                    list.add((SearchResult) itemAtPosition);
                }
            }
            // Only menu item id 1, the one onCreateActionMenu adds, acts, and only with at least
            // one selection; every other case returns false and leaves the selection to other
            // handlers.
            if (list.size() != 0 && item.getItemId() == 1) {
                if (list.size() == 0) {
                    return true;
                }
                final androidx.fragment.app.v activity = fragment.getActivity();
                final Intent intent = new Intent(activity, CursorUtils.get(activity).getMapActivityClass());
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("com.miberen.view.what", "com.miberen.view.searchresults");
                // putParcelableArrayListExtra needs Parcelable elements, so SearchResult must
                // implement Parcelable for this extra.
                intent.putParcelableArrayListExtra("searchResults", list);
                fragment.startActivity(intent);
                return true;
            }
            else {
                return false;
            }
        }
        else {
            // A null listView ends in ns2.Q followed by throw null, so this method never returns
            // here.
            ns2.Q("listView");
            throw null;
        }
    }

    @Override
    public int getDecoratedTop(View view) {
        // Mirrors getDecoratedBottom by subtracting the inset and margin; example: top 50, inset
        // 4, margin 8 gives 38.
        return view.getTop() - ((s65) view.getLayoutParams()).b.top - ((ViewGroup.MarginLayoutParams) ((s65) view.getLayoutParams())).topMargin;
    }
    @Override
    public boolean onCreateActionMenu(ActionMode2 mode, q24 menu) {
        final y24 add = (y24) menu.add(0, 1, 0, R.string.show_on_map);
        add.setShowAsAction(1);
        return true;
    }

    @Override
    public boolean onMenuItemClick(q24 menu, MenuItem menuItem) {
        // With no T set, the click is not handled and false is returned.
        final t7 t = ((ActionMenuView) this.payload).T;
        if (t != null) {
            final Toolbar toolbar = (Toolbar)((sk2) t).b;
            boolean onMenuItemClick;
            // toolbar.j0.a gets the first chance; only if it declines is the item offered to l0's
            // onMenuItemSelected with feature id 0.
            if (toolbar.j0.a(menuItem)) {
                onMenuItemClick = true;
            }
            else {
                final gn6 l0 = toolbar.l0;
                onMenuItemClick = (l0 != null && ((in6) ((TaggedHolder) l0).b).b.onMenuItemSelected(0, menuItem));
            }
            if (onMenuItemClick) {
                return true;
            }
        }
        return false;
    }

    @Override
    public tm0 findHitTarget(cn0 change) {
        final gm4 hitTester = (gm4) this.payload;
        final v32 event = change.a;
        final ArrayList<dm4> list = new ArrayList<dm4>();
        // b fills the list with candidate nodes for the event; the first zc0 whose n.Y(change) is
        // non-null wins in list order, nodes of other types are skipped, and null means no target.
        hitTester.b(event, list);
        for (final dm4 node : list) {
            if (node instanceof zc0) {
                tm0 target;
                if ((target = ((zc0) node).n.Y(change)) != null) {
                    return target;
                }
            }
        }
        return null;
    }
    @Override
    public void onBind(o94 node, Object value) {
    }
    @Override
    public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
        return true;
    }

    @Override
    public void onEvent(o94 node, fn0 change) {
    }

    @Override
    public void dispatchChange() {
        switch (this.kind) {
            default: {
                // Every kind other than 12 and 13 formats field u through tz3.r and passes it to o
                // on field x, skipping the call when x is null.
                Object text = this.payload;
                final String r = tz3.r(((c42) this.payload).u);
                text = ((a42) text).x;
                if (text != null) {
                    ((fb)text).o(r);
                }
                break;
            }
            case 13: {
                final x32 x32 = (z32)this.payload;
                final boolean checked = ((z32) this.payload).w.isChecked();
                final fb b = x32.B;
                // k(9) is called only when the isChecked value differs from C, so an unchanged
                // value causes no notification.
                if (b != null && b.C != checked) {
                    b.C = checked;
                    b.k(9);
                }
                break;
            }
            case 12: {
                final x32 x33 = (y32)this.payload;
                final boolean checked = ((y32) this.payload).t.isChecked();
                final fb b2 = x33.B;
                // Same pattern for kind 12: field w and k(2), both only on an actual change.
                if (b2 != null && b2.w != checked) {
                    b2.w = checked;
                    b2.k(2);
                }
                break;
            }
        }
    }

    // Tries the OpenSSL-backed providers first, then the default lookup
    @Override
    public Object getCipherInstance(String transformation) {
        final ap1 engine = (ap1) this.payload;
        final String[] array = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
        final List<Provider> list = new ArrayList<Provider>();
        final int length = array.length;
        for (int i = 0; i < length; ++i) {
            final String provider = array[i];
            final Provider provider2 = Security.getProvider(provider);
            if (provider2 != null) {
                list.add(provider2);
            }
        }
        // Only the first failure is kept, and it is not rethrown. The first provider that succeeds
        // returns at once, so the first name in the array wins when both are installed. If every
        // provider fails, or none is installed, the call without a provider runs, and its
        // exception reaches the caller.
        Exception firstError = null;
        for (final Provider provider3 : list) {
            try {
                return engine.e(transformation, provider3);
            }
            catch (Exception ex) {
                if (firstError == null) {
                    firstError = ex;
                }
            }
        }
        return engine.e(transformation, null);
    }

    @Override
    public void inflateMenu(q24 menu) {
        final o24 d = ((ActionMenuView) this.payload).D;
        // The menu is passed on only when D is set; otherwise nothing happens.
        if (d != null) {
            d.s(menu);
        }
    }

    public void setBounds(float left, float top, float right, float bottom) {
        final nd8 drawContext = (nd8) this.payload;
        ni0 m = drawContext.m();
        // The size comes packed from u(), width in the high 32 bits and height in the low.
        // Example: 100x80 with left 10, top 5, right 20, bottom 15 gives 70x60, followed by o(10,
        // 5).
        float width = Float.intBitsToFloat((int) (drawContext.u() >> 32)) - (right + left);
        float height = Float.intBitsToFloat((int) (drawContext.u() & 0xffffffffL)) - (bottom + top);
        // Packs the new width and height into one long
        long mString2 = (Float.floatToRawIntBits(height) & 0xffffffffL) | ((long) Float.floatToRawIntBits(width) << 32);
        // The !(x >= 0) form also catches NaN, which fails every comparison; a negative or NaN
        // side goes to ep2.a before D runs.
        if (!(Float.intBitsToFloat((int) (mString2 >> 32)) >= 0.0f) || !(Float.intBitsToFloat((int) (mString2 & 0xffffffffL)) >= 0.0f)) {
            final String mString = "Width and height must be greater than or equal to zero";
            ep2.a(mString);
        }
        drawContext.D(mString2);
        m.o(left, top);
    }

    @Override
    public int getScrollRange() {
        final androidx.recyclerview.widget.e e = (androidx.recyclerview.widget.e) this.payload;
        // Example: o = 1200 and C() = 400 give 800.
        return e.o - e.C();
    }

    @Override
    public void onDetach() {
    }
    @Override
    public void onDestroyActionMode(ActionMode2 mode) {
    }

    @Override
    public Object get() {
        // A new dd9 is built on every call, with fresh ys6 instances made with 3 and 1; nothing is
        // kept between calls.
        final Context context1 = (Context) ((TaggedAdapter) this.payload).b;
        final ys6 memoryCache = new ys6(3);
        final ys6 mainThreadExecutor = new ys6(1);
        return new dd9((Context)context1, memoryCache, mainThreadExecutor, 7);
    }

    public TypedHolder2(y9a output) {
        this.kind = 1;
        Charset charset = lca.a;
        this.payload = output;
        // This back-link is what writeGroup and writeLengthDelimited hand to schema.h, so nested
        // messages are written through this same holder.
        output.a = this;
    }

    public void writeMessage(int fieldNumber, f9a value) throws xo0 {
        ((y9a) this.payload).e(fieldNumber, value);
    }

    public void writeGroup(int fieldNumber, Object value, ufa schema) throws xo0 {
        final y9a output = (y9a) this.payload;
        final g8a message = (g8a) value;
        // Start-group (wire type 3) and end-group (wire type 4) tags for the same field number
        // surround the body, so no length prefix is written.
        output.k(fieldNumber, 3);
        schema.h(message, output.a);
        output.k(fieldNumber, 4);
    }

    /**
     * The tag fieldNumber << 3 carries wire type 0 (varint). ZigZag maps 0, -1, 1, -2 to 0, 1, 2,
     * 3, so small negative numbers stay short; example: -3 becomes 5.
     */
    public void writeSInt32Pair(int fieldNumber, int value) throws xo0 {
        ((y9a) this.payload).l((fieldNumber << 3));
        // ZigZag encoding
        ((y9a) this.payload).l((value + value) ^ value >> 31);
    }

    /**
     * 64-bit ZigZag uses a 63-bit sign shift; example: -1 becomes 1 and 2 becomes 4.
     */
    public void writeSInt64(long value, int fieldNumber) throws xo0 {
        ((y9a) this.payload).m((value + value) ^ value >> 63, fieldNumber);
    }

    public void writeLengthDelimited(int fieldNumber, Object value, ufa schema) throws xo0 {
        y9a output;
        int size;
        output = (y9a) this.payload;
        final g8a message = (g8a) value;
        // Wire type 2 marks a length-delimited field; example: field 3 gives tag 26, followed by
        // the byte length and the body.
        output.l(fieldNumber << 3 | 0x2);
        // The serialized size is cached on the message
        size = ((qba) message).zzd;
        // The value -1 means not yet computed. Once stored, the size is reused on later writes of
        // the same message, so the message must not change after its first write.
        if (size == -1) {
            size = schema.k(message);
            ((qba) message).zzd = size;
        }
        output.l(size);
        schema.h(message, output.a);
    }

    @Override
    public void notifyZoomChanged() {
        final TileMapPreviewFragment fragment = (TileMapPreviewFragment)this.payload;
        final ScreenTileMapView2 mapView = fragment.mapView;
        if (mapView != null) {
            // Only when zoomIn reports a change is the new level pushed to the fragment and, if
            // the host is a CacheCoverageActivity, to that activity. A null mapView at any check
            // ends in ns2.Q and throw null.
            if (mapView.zoomIn(null)) {
                final ScreenTileMapView2 mapView2 = fragment.mapView;
                if (mapView2 != null) {
                    fragment.updateZoomLevel(mapView2.getZoomLevel());
                    final ScreenTileMapView2 mapView3 = fragment.mapView;
                    if (mapView3 == null) {
                        ns2.Q("mapView");
                        throw null;
                    }
                    final int zoomLevel = mapView3.getZoomLevel();
                    final androidx.fragment.app.v activity = fragment.getActivity();
                    if (activity != null && activity instanceof CacheCoverageActivity) {
                        ((CacheCoverageActivity) activity).zoomLevelChanged(zoomLevel);
                    }
                }
                else {
                    ns2.Q("mapView");
                    throw null;
                }
            }
        }
        else {
            ns2.Q("mapView");
            throw null;
        }
    }
    @Override
    public void onZoomLevelChanged() {
        final TileMapPreviewFragment fragment = (TileMapPreviewFragment)this.payload;
        final ScreenTileMapView2 mapView = fragment.mapView;
        if (mapView != null) {
            // Same flow as notifyZoomChanged, driven by zoomOut.
            if (mapView.zoomOut()) {
                final ScreenTileMapView2 mapView2 = fragment.mapView;
                if (mapView2 != null) {
                    fragment.updateZoomLevel(mapView2.getZoomLevel());
                    final ScreenTileMapView2 mapView3 = fragment.mapView;
                    if (mapView3 == null) {
                        ns2.Q("mapView");
                        throw null;
                    }
                    final int zoomLevel = mapView3.getZoomLevel();
                    final androidx.fragment.app.v activity = fragment.getActivity();
                    if (activity != null && activity instanceof CacheCoverageActivity) {
                        ((CacheCoverageActivity) activity).zoomLevelChanged(zoomLevel);
                    }
                }
                else {
                    ns2.Q("mapView");
                    throw null;
                }
            }
        }
        else {
            ns2.Q("mapView");
            throw null;
        }
    }

    public void notifyVisibilityChanged(View view, int visibility, boolean viewVisible) {
        // AutofillManager.notifyViewVisibilityChanged exists only from API 27, so older devices
        // skip the call.
        if (Build.VERSION.SDK_INT >= 27) {
            ((AutofillManager) this.payload).notifyViewVisibilityChanged(view, visibility, viewVisible);
        }
    }

    public TypedHolder2(Object data, int kind) {
        super();
        // The payload is not checked; the kind passed in must match the methods later called on
        // this holder.
        this.kind = kind;
        this.payload = data;
    }

    public void putBitmap(String id, CachedBitmap bitmap) {
        // Locks the same object as recycleBitmaps, so a put cannot interleave with recycling and
        // clearing.
        synchronized ((BitmapCache) this.payload) {
            ((BitmapCache) this.payload).put(id, bitmap);
        }
    }

    public TypedHolder2(long[] buffer) {
        this.kind = 27;
        z74 apply;
        if (buffer != null) {
            // Arrays.copyOf makes a copy, so later changes to the caller's array do not reach this
            // holder; a null array gives an empty z74 sized 16.
            final long[] copy = Arrays.copyOf(buffer, buffer.length);
            final z74 z74 = apply = new z74(copy.length);
            final int b = z74.b;
            if (b < 0) {
                fx0.g("");
                throw null;
            }
            if (copy.length != 0) {
                final int n = b + copy.length;
                long[] news = z74.a;
                if (news.length < n) {
                    // Capacity grows to the larger of the needed size and 1.5 times the current
                    // one; example: capacity 4 needing 5 becomes 6, and needing 10 becomes 10.
                    final long[] copy2 = Arrays.copyOf(news, Math.max(n, news.length * 3 / 2));
                    news = copy2;
                    z74.a = copy2;
                }
                final int b2 = z74.b;
                // Existing content is moved with lx.u only when b differs from the current z74.b;
                // otherwise the copy is placed directly at offset b.
                if (b != b2) {
                    lx.u(news, news, b + copy.length, b, b2);
                }
                lx.u(copy, news, b, 0, copy.length);
                z74.b += copy.length;
            }
        }
        else {
            apply = new z74(16);
        }
        this.payload = apply;
    }

    @Override
    public void onPhotoPicked(tn4 result, String message) {
        final EditWaypointActivity activity = (EditWaypointActivity)this.payload;
        int logLevel = LogTag.level;
        Objects.toString(result);
        // A non-null result gives the Uri in a and the File in b. A null result with a message
        // shows a long toast, and with neither, nothing happens.
        if (result != null) {
            final Uri mPhotoUri = (Uri)result.a;
            activity.photoUri = mPhotoUri;
            final File mPhotoFile = (File)result.b;
            activity.photoFile = mPhotoFile;
            final androidx.fragment.app.a0 supportFragmentManager = activity.getSupportFragmentManager();
            final androidx.fragment.app.q e = supportFragmentManager.E("vpFrag");
            // The fragment tagged "vpFrag" is reused when present, so repeated picks refresh one
            // preview instead of adding another.
            if (e != null) {
                ((PhotoPreviewFragment)e).loadThumbnail(mPhotoUri);
            }
            else {
                final androidx.fragment.app.a a2 = new androidx.fragment.app.a(supportFragmentManager);
                final Bundle arguments = new Bundle();
                // A new preview gets the Uri as a string under "photo_uri".
                arguments.putString("photo_uri", mPhotoUri.toString());
                final PhotoPreviewFragment fragment = new PhotoPreviewFragment();
                fragment.setArguments(arguments);
                a2.d(R.id.frag_container, fragment, "vpFrag", 1);
                a2.i();
            }
            activity.photoChanged = true;
            activity.photoUri = mPhotoUri;
            activity.invalidateOptionsMenu();
            activity.updatePhoto(activity, mPhotoFile);
            activity.photoChanged = true;
            activity.setModified(true);
        }
        else if (message != null) {
            Toast.makeText((Context)activity, (CharSequence)message, 1).show();
        }
    }

    public long readUnit() {
        final Parcel parcel = (Parcel) this.payload;
        final byte byte1 = parcel.readByte();
        // Unit type: 1 and 2 are the two known types, anything else is unspecified
        long unitType;
        if (byte1 == 1) {
            unitType = 4294967296L;
        }
        else if (byte1 == 2) {
            unitType = 8589934592L;
        }
        else {
            unitType = 0L;
        }
        long l2;
        // The type sits in the upper 32 bits (1 << 32 or 2 << 32). For type 0, ff6.c is returned
        // without reading a float, so the next read starts right after the type byte; otherwise a
        // float follows, and rz3.v combines it with the type.
        if (gf6.a(unitType, 0L)) {
            l2 = ff6.c;
        }
        else {
            l2 = rz3.v(parcel.readFloat(), unitType);
        }
        return l2;
    }

    public TypedHolder2(String data) {
        this.kind = 8;
        this.payload = Parcel.obtain();
        // Base64 flags 0 use the default alphabet; malformed input makes decode throw
        // IllegalArgumentException.
        final byte[] decode = Base64.decode(data, 0);
        ((Parcel) this.payload).unmarshall(decode, 0, decode.length);
        ((Parcel) this.payload).setDataPosition(0);
    }

    public long readVarint64() {
        int colorClass = kp0.i;
        long l = ((Parcel) this.payload).readLong();
        // The low six bits hold an id that is shifted by one from 16 on
        if ((l & 0x3FL) >= 0x10) {
            // Example: low bits 0x10 become 0x11 and 0x25 becomes 0x26, while values below 0x10
            // pass through; a low value of 0x3F adds up to 0x40, which sets bit 6.
            l = (l & ~0x3F) | ((l & 0x3F) + 1);
        }
        return l;
    }

    public TypedHolder2(byte marker, int kind) {
        this.kind = kind;
        // marker is not used; kind alone picks the payload: a nine-float array for 20, an ia2 for
        // 15, an insertion-ordered set for 25, and a HashSet for any other kind.
        switch (kind) {
            default: {
                this.payload=new HashSet();
                break;
            }
            case 20: {
                this.payload = new float[9];
                break;
            }
            case 15: {
                this.payload = new ia2();
                break;
            }
            case 25: {
                this.payload = new LinkedHashSet();
                break;
            }
        }
    }

    public TypedHolder2(int capacity) {
        this.kind = 19;
        // The cache is built with twice the requested number; example: 50 gives 100.
        this.payload = new BitmapCache(capacity * 2);
    }
}
