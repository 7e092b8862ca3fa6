package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.mallorca.R;
import com.miberen.mapapp.AddWaypointFromMapActivity;
import com.miberen.mapapp.EditWaypointActivity;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;
import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.messages.MessageListActivity;
import com.miberen.mapapp.view.WideSeekbar;
import com.miberen.mapapp.wizard.JPCAddCustomMapAsMBTilesActivity;
import com.miberen.mapapp.wizard.JPCImportMultipleShapesActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Single-argument function whose behaviour is selected by {@link #opcode}.
 */
public final class SwitchingFunction implements r62 {
    public final int opcode;
    public final Object target;

    /**
     * The target and the argument are cast to the types the opcode expects. A mismatched pairing
     * fails with ClassCastException, and any opcode above 28 is handled as a message-list toast.
     */
    @Override
    public final Object j(Object object) {
        int opcode = this.opcode;
        float defaultOpacity = 1.0F;
        float adjustedDistance = 0.0F;
        boolean found = false;
        xg3 update = null;
        Object result = null;
        boolean defaultResult = true;
        rv6 unit = rv6.a;
        Object obj = this.target;
        switch (opcode) {
            case 0: {
                a2 collection = (a2) obj;
                // The self-reference check keeps a collection that contains itself from recursing
                // forever when turned into a string.
                return object == collection ? "(this Collection)" : String.valueOf(object);
            }
            case 1: {
                mr4 map = (mr4) obj;
                Map.Entry entry = (Map.Entry) object;
                Object key = entry.getKey();
                // Keys and values equal to the map itself print as "(this Map)" to avoid endless
                // recursion.
                StringBuilder sb = new StringBuilder(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value == map ? "(this Map)" : String.valueOf(value));
                return sb.toString();
            }
            case 2: {
                ab node = (ab) obj;
                z86 z86Value = (z86) object;
                node.x.o(z86Value, uq2.m(node, xi.b));
                return unit;
            }
            case 3: {
                AddWaypointFromMapActivity addWaypointFromMapActivity = (AddWaypointFromMapActivity) obj;
                Bitmap bitmap = (Bitmap) object;
                // A non-null bitmap becomes the thumbnail and the switcher moves to child 1. A
                // null bitmap leaves both views as they were.
                if (bitmap != null) {
                    ImageView imageView = addWaypointFromMapActivity.ivPhotoThumb;
                    if (imageView == null) {
                        ns2.Q("ivPhotoThumb");
                        throw null;
                    }
                    imageView.setImageBitmap(bitmap);
                    ViewAnimator viewAnimator = addWaypointFromMapActivity.viewSwitcherPhoto;
                    if (viewAnimator == null) {
                        ns2.Q("viewSwitcherPhoto");
                        throw null;
                    }
                    viewAnimator.setDisplayedChild(1);
                } else {
                    int stable = AddWaypointFromMapActivity.$stable;
                }
                return unit;
            }
            case 4: {
                ag4 source = (ag4) obj;
                po5 semantics = (po5) object;
                semantics.j(un5.a, new tn5(sd2.Cursor, source.a(), sn5.Middle, true));
                return unit;
            }
            case 5: {
                y40 owner = (y40) obj;
                of1 scope = (of1) object;
                // The scope argument is not used; only the owner is wrapped, under code 5.
                return new Wrapper(owner, 5);
            }
            case 6: {
                x70 borderNode = (x70) obj;
                bf0 drawScope = (bf0) object;
                float width = borderNode.y;
                mj9 drawResult;
                // Only a non-negative scaled width with a positive nt5.b(size) draws a border;
                // otherwise only ContentDrawLambda(8) is drawn.
                if (drawScope.a() * width >= 0.0F && nt5.b(drawScope.a.g()) > 0.0F) {
                    float strokeWidth;
                    // When jg1.b(y, 0) holds, the stroke is 1 instead of ceil(a() * y).
                    if (jg1.b(borderNode.y, 0.0F)) {
                        strokeWidth = 1.0F;
                    } else {
                        float borderWidth = borderNode.y;
                        strokeWidth = (float) Math.ceil(drawScope.a() * borderWidth);
                    }
                    // The stroke is capped at ceil(nt5.b(size) / 2). With a stroke of 4 and an
                    // nt5.b result of 50 the cap is 25, so minSize stays 4.
                    float minSize = Math.min(strokeWidth, (float) Math.ceil(nt5.b(drawScope.a.g()) / 2.0F));
                    float minHalf = minSize / 2.0F;
                    // The draw size is packed as two floats, width in the high 32 bits and height
                    // in the low 32; minHalfOffset puts minHalf into both halves, so a half stroke
                    // of 2 becomes the offset (2, 2).
                    long minHalfOffset = (long) Float.floatToRawIntBits(minHalf) << 32
                            | Float.floatToRawIntBits(minHalf) & 0xffffffffL;
                    float insetWidth = Float.intBitsToFloat((int) (drawScope.a.g() >> 32)) - minSize;
                    float insetHeight = Float.intBitsToFloat((int) (drawScope.a.g() & 0xffffffffL)) - minSize;
                    // Packs the size less one full stroke. For a 100 x 50 area with minSize 4 this
                    // is (96, 46), which pairs with the (2, 2) offset so the stroke stays inside
                    // the bounds.
                    long adjustedOffset = (long) Float.floatToRawIntBits(insetWidth) << 32
                            | Float.floatToRawIntBits(insetHeight) & 0xffffffffL;
                    float doubleSize = minSize * 2.0F;
                    boolean fillArea;
                    // fillArea is set when twice the stroke exceeds nt5.b(size); every outline
                    // branch below then fills instead of stroking.
                    if (doubleSize > nt5.b(drawScope.a.g())) {
                        fillArea = true;
                    } else {
                        fillArea = false;
                    }
                    op3 outline = borderNode.B.a(drawScope.a.g(), drawScope.a.getLayoutDirection(), drawScope);
                    if (outline instanceof zj4) {
                        jw5 brush = borderNode.A;
                        zj4 generic = (zj4) outline;
                        fl path = generic.d;
                        if (fillArea) {
                            drawResult = drawScope.b(new DrawLambda(8, generic, brush));
                        } else {
                            c70 colorFilter;
                            int config;
                            // With a brush, the offscreen image uses config 1 and is tinted
                            // through a colour filter at full alpha. Without one, config 0 is used
                            // and no filter is applied.
                            if (brush != null) {
                                long tint = kp0.b(1.0F, brush.a);
                                colorFilter = new c70(tint, 5);
                                config = 1;
                            } else {
                                config = 0;
                                colorFilter = null;
                            }
                            f65 bounds = path.d();
                            float top = bounds.b;
                            float left = bounds.a;
                            s70 cache = borderNode.x;
                            if (cache == null) {
                                cache = new s70();
                                borderNode.x = cache;
                            }
                            // borderPath is cached on the node and reset with g() on every draw,
                            // so no path is allocated per frame after the first.
                            fl borderPath = cache.d;
                            if (borderPath == null) {
                                borderPath = hl.a();
                                cache.d = borderPath;
                            }
                            borderPath.g();
                            fl.b(borderPath, bounds);
                            borderPath.f(borderPath, path, 0);
                            l75 bitmapRef = new l75();
                            // Bounds are rounded up to whole pixels and packed as two ints. A path
                            // 10.2 x 5.5 wide gets an 11 x 6 image.
                            long size = (long) (int) (float) Math.ceil(bounds.c - left) << 32
                                    | (int) (float) Math.ceil(bounds.d - top) & 0xffffffffL;
                            s70 drawCache = borderNode.x;
                            ik image = drawCache.a;
                            gh canvas = drawCache.b;
                            xk2 imageConfig;
                            if (image != null) {
                                int imageConfigValue = image.a();
                                imageConfig = new xk2(imageConfigValue);
                            } else {
                                imageConfig = null;
                            }
                            int configMatches;
                            // A cached image whose config value is 0 counts as a match for either
                            // requested config. Any other cached value must equal config exactly.
                            if (imageConfig == null || imageConfig.a != 0) {
                                xk2 currentConfig;
                                if (image != null) {
                                    int currentConfigValue = image.a();
                                    currentConfig = new xk2(currentConfigValue);
                                } else {
                                    currentConfig = null;
                                }
                                if (currentConfig == null || config != currentConfig.a) {
                                    configMatches = 0;
                                } else {
                                    configMatches = 1;
                                }
                            } else {
                                configMatches = 1;
                            }
                            // Reuse the cached image unless it is missing, too small or of another config
                            reuse: {
                                if (image != null && canvas != null) {
                                    float currentWidth = Float.intBitsToFloat((int) (drawScope.a.g() >> 32));
                                    Bitmap cachedBitmap = image.a;
                                    if (!(currentWidth > cachedBitmap.getWidth())
                                            && !(Float.intBitsToFloat((int) (drawScope.a.g() & 0xffffffffL))
                                                    > cachedBitmap.getHeight())
                                            && configMatches != 0) {
                                        break reuse;
                                    }
                                }
                                image = or8.g((int) (size >> 32), (int) (size & 0xffffffffL), config);
                                drawCache.a = image;
                                Canvas emptyCanvas = hh.a;
                                canvas = new gh();
                                Bitmap newBitmap = ms2.i(image);
                                canvas.a = new Canvas(newBitmap);
                                drawCache.b = canvas;
                            }
                            pi0 drawScopeCache = drawCache.c;
                            if (drawScopeCache == null) {
                                drawScopeCache = new pi0();
                                drawCache.c = drawScopeCache;
                            }
                            nd8 drawContext = drawScopeCache.b;
                            oi0 drawParams = drawScopeCache.a;
                            long canvasSize = ot6.S(size);
                            mc3 layoutDirection = drawScope.a.getLayoutDirection();
                            ca1 prevDensity = drawParams.a;
                            mc3 prevLayoutDirection = drawParams.b;
                            ci1 scope = drawScopeCache;
                            ni0 prevCanvas = drawParams.c;
                            long prevSize = drawParams.d;
                            drawParams.a = drawScope;
                            drawParams.b = layoutDirection;
                            drawParams.c = canvas;
                            drawParams.d = canvasSize;
                            canvas.c();
                            ci1.h0(scope, kp0.b, 0L, canvasSize, 0.0F, 58);
                            // Drawing is shifted by minus the bounds origin so the path lands at
                            // (0, 0) of the offscreen image. The finally block below undoes this
                            // shift even if a draw throws.
                            float translateX = -left;
                            float translateY = -top;
                            ((za2) drawContext.b).K(translateX, translateY);
                            try {
                                ci1.c0(scope, generic.d, brush, 0.0F, new d16(doubleSize, 0.0F, 0, 0, 30), 52);
                                // The second pass scales by (w + 1) / w about the centre. For a
                                // 100 px wide scope that is 1.01, or one extra pixel across.
                                float scaleX = (Float.intBitsToFloat((int) (scope.g() >> 32)) + 1.0F)
                                        / Float.intBitsToFloat((int) (scope.g() >> 32));
                                float scaleY = (Float.intBitsToFloat((int) (scope.g() & 0xffffffffL)) + 1.0F)
                                        / Float.intBitsToFloat((int) (scope.g() & 0xffffffffL));
                                long center = scope.B0();
                                long savedSize = drawContext.u();
                                // The scale sits between m().c() and m().p(), and savedSize is
                                // restored in finally, so the outer translation is unchanged when
                                // the scaled draw ends.
                                drawContext.m().c();
                                try {
                                    ((za2) drawContext.b).D(scaleX, scaleY, center);
                                    ci1.c0(scope, borderPath, brush, 0.0F, null, 28);
                                } finally {
                                    drawContext.m().p();
                                    drawContext.D(savedSize);
                                }
                            } finally {
                                ((za2) drawContext.b).K(-translateX, -translateY);
                            }
                            canvas.p();
                            drawParams.a = prevDensity;
                            drawParams.b = prevLayoutDirection;
                            drawParams.c = prevCanvas;
                            drawParams.d = prevSize;
                            // Bitmap.prepareToDraw lets the platform build any drawing cache for
                            // the bitmap before it is drawn.
                            image.a.prepareToDraw();
                            bitmapRef.a = image;
                            drawResult = drawScope.b(new w70(bounds, bitmapRef, size, colorFilter, 0));
                        }
                    } else if (outline instanceof bk4) {
                        jw5 brush = borderNode.A;
                        ae5 roundRect = ((bk4) outline).d;
                        // When tz3.u holds, the round rect is drawn directly by v70 from the first
                        // corner radius and the packed offsets. Otherwise a path is built.
                        if (tz3.u(roundRect)) {
                            long cornerRadius = roundRect.e;
                            d16 stroke = new d16(minSize, 0.0F, 0, 0, 30);
                            drawResult = drawScope.b(new v70(fillArea, brush, cornerRadius, minHalf, minSize,
                                    minHalfOffset, adjustedOffset, stroke));
                        } else {
                            s70 cache = borderNode.x;
                            if (cache == null) {
                                cache = new s70();
                                borderNode.x = cache;
                            }
                            fl borderPath = cache.d;
                            if (borderPath == null) {
                                borderPath = hl.a();
                                cache.d = borderPath;
                            }
                            borderPath.g();
                            fl.c(borderPath, roundRect);
                            if (!fillArea) {
                                fl innerPath = hl.a();
                                // The inner round rect is inset by minSize on every side. With
                                // outer edges 0..100 it spans 4..96, and n41.A0 derives each
                                // corner radius from minSize and the outer corner.
                                float innerWidth = roundRect.c - roundRect.a - minSize;
                                float innerHeight = roundRect.d - roundRect.b - minSize;
                                long topLeftRadius = n41.A0(minSize, roundRect.e);
                                long topRightRadius = n41.A0(minSize, roundRect.f);
                                long bottomLeftRadius = n41.A0(minSize, roundRect.h);
                                long bottomRightRadius = n41.A0(minSize, roundRect.g);
                                fl.c(innerPath, new ae5(minSize, minSize, innerWidth, innerHeight, topLeftRadius,
                                        topRightRadius, bottomRightRadius, bottomLeftRadius));
                                borderPath.f(borderPath, innerPath, 0);
                            }
                            drawResult = drawScope.b(new DrawLambda(7, borderPath, brush));
                        }
                    } else if (outline instanceof ak4) {
                        jw5 brush = borderNode.A;
                        // A stroke straddles its path, so the non-filled rectangle starts at the
                        // half-stroke offset and uses the inset size. A filled rectangle covers
                        // the whole area from the origin.
                        long rectTopLeft = fillArea ? 0L : minHalfOffset;
                        long rectSize = fillArea ? drawScope.a.g() : adjustedOffset;
                        di1 style = fillArea ? ow1.a : new d16(minSize, 0.0F, 0, 0, 30);
                        drawResult = drawScope.b(new u70(brush, rectTopLeft, rectSize, style));
                    } else {
                        fx0.d();
                        drawResult = null;
                    }
                } else {
                    drawResult = drawScope.b(new ContentDrawLambda(8));
                }
                return drawResult;
            }
            case 7:
                ((pg0) obj).e.i((Boolean) object);
                return unit;
            case 8: {
                h75 flagRef = (h75) obj;
                or6 element = (or6) object;
                // The flag latches: once an element with u set is seen, it stays true. So this
                // returns true for every element before the first such one and false from that one
                // on.
                if (!flagRef.a) {
                    if (((yk5) element).u) {
                        found = true;
                    }
                } else {
                    found = true;
                }
                flagRef.a = found;
                return !found;
            }
            case 9: {
                ExportDialog exportDialog = (ExportDialog) obj;
                ExportFormat exportFormat = (ExportFormat) object;
                exportDialog.getOptions().format = exportFormat;
                return unit;
            }
            case 10: {
                ue1 cache = (ue1) obj;
                IOException exception = (IOException) object;
                TimeZone timeZone = be7.a;
                // An IOException only sets flag p; the exception itself is not rethrown or kept.
                cache.p = true;
                return unit;
            }
            case 11: {
                ve1 cache = (ve1) obj;
                IOException exception = (IOException) object;
                // An IOException only sets flag q.
                cache.q = true;
                return unit;
            }
            case 12: {
                ShapeStyleFragment fragment = (ShapeStyleFragment) obj;
                MapShape shape = (MapShape) object;
                Context context = fragment.requireContext();
                // Each style section is set up only for a shape of the matching type; for any
                // other shape its container is hidden (8 is View.GONE).
                if (shape instanceof MarkerShape) {
                    RecyclerView recyclerView = fragment.recyclerviewMarkerColor;
                    if (recyclerView == null) {
                        ns2.Q("recyclerviewMarkerColor");
                        throw null;
                    }
                    int[] colors = fragment.getResources().getIntArray(R.array.colorpalette_shape_contour);
                    ShapeStyleListener colorListener = new ShapeStyleListener(shape, fragment, 0);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager();
                    linearLayoutManager.d1(0);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    recyclerView.setAdapter(new SelectionAdapter(Objects.requireNonNull(inflater), colors, colorListener));
                    List sizes = ot6.J(new MarkerSize[]{MarkerSize.Small, MarkerSize.Medium, MarkerSize.Large});
                    List labels = ot6.J(new String[]{fragment.getString(R.string.small),
                            fragment.getString(R.string.normal), fragment.getString(R.string.large)});
                    String defaultLabel = fragment.getString(R.string.normal);
                    ListValueMapper mapper = new ListValueMapper();
                    mapper.values = labels;
                    String first = (String) fp0.e0(labels);
                    String last = (String) fp0.m0(labels);
                    // The marker size slider starts on the middle label, and count is the label
                    // count, 3.
                    mapper.value = defaultLabel;
                    mapper.count = labels.size();
                    WideSeekbar wideSeekbar = fragment.wsMarkerSize;
                    if (wideSeekbar == null) {
                        ns2.Q("wsMarkerSize");
                        throw null;
                    }
                    wideSeekbar.setValueMapper(mapper);
                    mapper.listener = new MarkerSizeAction(shape, sizes, mapper, fragment, 13);
                    RecyclerView recyclerView2 = fragment.recyclerViewMarkerSymbol;
                    if (recyclerView2 == null) {
                        ns2.Q("recyclerViewMarkerSymbol");
                        throw null;
                    }
                    ShapeStyleListener symbolListener = new ShapeStyleListener(shape, fragment, 1);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager();
                    linearLayoutManager2.d1(0);
                    recyclerView2.setLayoutManager(linearLayoutManager2);
                    MarkerIconLoader iconLoader = new MarkerIconLoader(context);
                    ArrayList icons = new ArrayList<>();
                    for (IconEntry entry : (List<IconEntry>) IconRegistry.getEntries(IconCategory.Waypoint)) {
                        MarkerIcon icon = iconLoader.getIcon(entry.id);
                        // Registry entries with no loadable icon are skipped rather than shown
                        // empty.
                        if (icon != null) {
                            icons.add(icon);
                        }
                    }
                    // The "no selection" entry with id -100 is inserted at index 0, ahead of the
                    // waypoint icons, so it always comes first in the list.
                    icons.add(0, new MarkerIcon(context, -100, R.drawable.ic_no_selection_daynight_36dp, 120));
                    LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
                    SelectionAdapter iconAdapter = new SelectionAdapter(Objects.requireNonNull(layoutInflaterFrom), icons);
                    iconAdapter.onItemSelected = new IconSelectedAction(symbolListener, 13);
                    recyclerView2.setAdapter(iconAdapter);
                } else {
                    View view = fragment.containerMarker;
                    if (view == null) {
                        ns2.Q("containerMarker");
                        throw null;
                    }
                    view.setVisibility(8);
                }
                if (shape instanceof StrokedShape) {
                    RecyclerView recyclerView3 = fragment.recyclerViewContourColor;
                    if (recyclerView3 == null) {
                        ns2.Q("recyclerViewContourColor");
                        throw null;
                    }
                    int[] colors = fragment.getResources().getIntArray(R.array.colorpalette_shape_contour);
                    ShapeStyleListener contourListener = new ShapeStyleListener(shape, fragment, 2);
                    LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager();
                    linearLayoutManager3.d1(0);
                    recyclerView3.setLayoutManager(linearLayoutManager3);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    recyclerView3.setAdapter(new SelectionAdapter(Objects.requireNonNull(inflater), colors, contourListener));
                    WideSeekbar wideSeekbar2 = fragment.wsStrokeWidth;
                    if (wideSeekbar2 == null) {
                        ns2.Q("wsStrokeWidth");
                        throw null;
                    }
                    // Stroke width runs from 1 to 8, and both opacity sliders from 0 to 1.
                    RangeValueMapper widthMapper = new FloatRangeValueMapper(1.0F, 8.0F);
                    widthMapper.listener = new StrokeWidthListener(shape, fragment);
                    wideSeekbar2.setValueMapper(widthMapper);
                    WideSeekbar wideSeekbar3 = fragment.wsStrokeOpacity;
                    if (wideSeekbar3 == null) {
                        ns2.Q("wsStrokeOpacity");
                        throw null;
                    }
                    RangeValueMapper opacityMapper = new FloatRangeValueMapper(0.0F, 1.0F);
                    opacityMapper.value = ((StrokedShape) shape).getStrokeOpacity();
                    opacityMapper.listener = new StrokeOpacityAction(8, shape, fragment);
                    wideSeekbar3.setValueMapper(opacityMapper);
                } else {
                    View view2 = fragment.containerStroke;
                    if (view2 == null) {
                        ns2.Q("containerStroke");
                        throw null;
                    }
                    view2.setVisibility(8);
                }
                if (shape instanceof FilledShape) {
                    RecyclerView recyclerView4 = fragment.recyclerviewFillColor;
                    if (recyclerView4 == null) {
                        ns2.Q("recyclerviewFillColor");
                        throw null;
                    }
                    int[] colors = fragment.getResources().getIntArray(R.array.colorpalette_default);
                    ShapeStyleListener fillListener = new ShapeStyleListener(shape, fragment, 3);
                    LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager();
                    linearLayoutManager4.d1(0);
                    recyclerView4.setLayoutManager(linearLayoutManager4);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    recyclerView4.setAdapter(new SelectionAdapter(Objects.requireNonNull(inflater), colors, fillListener));
                    WideSeekbar wideSeekbar4 = fragment.wsFillOpacity;
                    if (wideSeekbar4 == null) {
                        ns2.Q("wsFillOpacity");
                        throw null;
                    }
                    RangeValueMapper fillOpacityMapper = new FloatRangeValueMapper(0.0F, 1.0F);
                    Paint paint = ((FilledShape) shape).style.fillPaint;
                    // Fill alpha is scaled from 0..255 to 0..1, so 128 gives about 0.502. With no
                    // fill paint the slider starts at full opacity.
                    fillOpacityMapper.value = paint != null ? paint.getAlpha() / 255.0F : defaultOpacity;
                    fillOpacityMapper.listener = new FillOpacityAction(9, shape, fragment);
                    wideSeekbar4.setValueMapper(fillOpacityMapper);
                } else {
                    View view3 = fragment.containerArea;
                    if (view3 == null) {
                        ns2.Q("containerArea");
                        throw null;
                    }
                    view3.setVisibility(8);
                }
                return unit;
            }
            case 13: {
                lk1 current = (lk1) obj;
                lk1 command = (lk1) object;
                // " > " marks the entry that is the current command; every other entry is indented
                // by three spaces so the lines align.
                String prefix = current == command ? " > " : "   ";
                StringBuilder builder;
                int newCursorPosition;
                String description;
                if (command instanceof rq0) {
                    builder = new StringBuilder("CommitTextCommand(text.length=");
                    rq0 commitCommand = (rq0) command;
                    builder.append(commitCommand.a.b.length());
                    builder.append(", newCursorPosition=");
                    newCursorPosition = commitCommand.b;
                    description = y01.p(builder, newCursorPosition, ')');
                } else if (!(command instanceof tp5)) {
                    if (command instanceof sp5) {
                        description = ((sp5) command).toString();
                    } else if (command instanceof u91) {
                        description = ((u91) command).toString();
                    } else if (command instanceof v91) {
                        description = ((v91) command).toString();
                    } else if (command instanceof wp5) {
                        description = ((wp5) command).toString();
                    } else if (command instanceof ww1) {
                        description = "FinishComposingTextCommand()";
                    } else if (command instanceof l91) {
                        description = "DeleteAllCommand()";
                    } else {
                        // Commands of no known type are reported by simple class name, or as
                        // anonymous when the class has none.
                        Class commandClass = command.getClass();
                        String simpleName = u85.a.b(commandClass).c();
                        description = "Unknown EditCommand: "
                                .concat(simpleName == null ? "{anonymous EditCommand}" : simpleName);
                    }
                } else {
                    builder = new StringBuilder("SetComposingTextCommand(text.length=");
                    tp5 composingCommand = (tp5) command;
                    builder.append(composingCommand.a.b.length());
                    builder.append(", newCursorPosition=");
                    newCursorPosition = composingCommand.b;
                    description = y01.p(builder, newCursorPosition, ')');
                }
                return prefix.concat(description);
            }
            case 14: {
                EditWaypointActivity editWaypointActivity = (EditWaypointActivity) obj;
                Bitmap bitmap2 = (Bitmap) object;
                if (bitmap2 != null) {
                    ImageView imageView2 = editWaypointActivity.ivPhotoThumb;
                    if (imageView2 == null) {
                        ns2.Q("ivPhotoThumb");
                        throw null;
                    }
                    imageView2.setImageBitmap(bitmap2);
                    ViewAnimator viewAnimator2 = editWaypointActivity.viewSwitcherPhoto;
                    if (viewAnimator2 == null) {
                        ns2.Q("viewSwitcherPhoto");
                        throw null;
                    }
                    viewAnimator2.setDisplayedChild(1);
                } else {
                    int stable = EditWaypointActivity.$stable;
                }
                return unit;
            }
            case 15: {
                WaypointPhotoFragment photoFragment = (WaypointPhotoFragment) obj;
                Bitmap bitmap3 = (Bitmap) object;
                if (bitmap3 != null) {
                    ImageView imageView3 = photoFragment.ivPhotoThumb;
                    if (imageView3 == null) {
                        ns2.Q("ivPhotoThumb");
                        throw null;
                    }
                    imageView3.setImageBitmap(bitmap3);
                    ViewAnimator viewAnimator3 = photoFragment.viewSwitcherPhoto;
                    if (viewAnimator3 == null) {
                        ns2.Q("viewSwitcherPhoto");
                        throw null;
                    }
                    viewAnimator3.setDisplayedChild(1);
                }
                return unit;
            }
            case 16: {
                k22 resolver = (k22) obj;
                qu6 request = (qu6) object;
                // The request is re-resolved as a copy with its first field set to null; every
                // other field is kept.
                return resolver.a(new qu6(null, request.b, request.c, request.d, request.e)).a;
            }
            case 17: {
                MallorcaMapsActivity mallorcaMapsActivity = (MallorcaMapsActivity) obj;
                // Runs only for true while an action is pending. Clearing pendingActionState
                // afterwards makes it fire once, with the second action posted 1000 ms later.
                if ((Boolean) object && mallorcaMapsActivity.getMapViewModel().pendingAction) {
                    int stable = LogTag.$stable;
                    mallorcaMapsActivity.runOnUiThread(new MapsActivityAction(mallorcaMapsActivity, 0));
                    mallorcaMapsActivity.getMapView().postDelayed(new MapsActivityAction(mallorcaMapsActivity, 1), 1000L);
                    mallorcaMapsActivity.getMapViewModel().pendingActionState.i(Boolean.FALSE);
                }
                return unit;
            }
            case 18: {
                do2 node = (do2) obj;
                bf0 drawScope = (bf0) object;
                float width = ((jg1) node.M.d()).a;
                float strokeWidth = drawScope.a() * width;
                fl outlinePath = hl.a();
                eq5 shape = node.K;
                // Without its own shape, the node falls back to the jr5.a value read from the node
                // through uq2.m.
                op3 outline = (shape == null ? jr5.a((ir5) uq2.m(node, jr5.a), ax7.r) : shape)
                        .a(drawScope.a.g(), drawScope.a.getLayoutDirection(), drawScope);
                if (outline instanceof ak4) {
                    fl.b(outlinePath, ((ak4) outline).d);
                } else if (outline instanceof bk4) {
                    fl.c(outlinePath, ((bk4) outline).d);
                } else {
                    // An outline of none of the three known kinds ends the draw with a null result
                    // after fx0.d().
                    if (!(outline instanceof zj4)) {
                        fx0.d();
                        return result;
                    }
                    fl.a(outlinePath, ((zj4) outline).d);
                }
                fl clipPath = hl.a();
                // The clip rectangle is the bottom strip of the area, strokeWidth high. With a
                // height of 50 and a stroke of 2 it spans y 48..50 across the full width.
                float top = Float.intBitsToFloat((int) (drawScope.a.g() & 0xffffffffL)) - strokeWidth;
                float right = Float.intBitsToFloat((int) (drawScope.a.g() >> 32));
                float bottom = Float.intBitsToFloat((int) (0xffffffffL & drawScope.a.g()));
                if (Float.isNaN(0.0F) || Float.isNaN(top) || Float.isNaN(right) || Float.isNaN(bottom)) {
                    hl.b("Invalid rectangle, make sure no value is NaN");
                }
                RectF rect = clipPath.b;
                if (rect == null) {
                    rect = new RectF();
                    clipPath.b = rect;
                }
                rect.set(0.0F, top, right, bottom);
                Path path = clipPath.a;
                RectF bounds = clipPath.b;
                path.addRect(bounds, Path.Direction.CCW);
                fl borderPath = hl.a();
                // The outline is combined with the strip using op code 1 to form the drawn border
                // path.
                borderPath.f(clipPath, outlinePath, 1);
                result = drawScope.b(new DrawLambda(20, borderPath, node));
                return result;
            }
            case 19: {
                JPCAddCustomMapAsMBTilesActivity jPCAddCustomMapAsMBTilesActivity = (JPCAddCustomMapAsMBTilesActivity) obj;
                Uri uri = (Uri) object;
                int stable = JPCAddCustomMapAsMBTilesActivity.$stable;
                if (uri != null) {
                    AddCustomMapViewModel viewModel =
                            (AddCustomMapViewModel) jPCAddCustomMapAsMBTilesActivity.viewModelLazy.getValue();
                    ContentResolver contentResolver = viewModel.context.getApplicationContext().getContentResolver();
                    x03 job = viewModel.job;
                    // Any earlier load job is cancelled before a new one starts, so only the
                    // latest chosen uri is loaded. A null uri leaves the view model untouched.
                    if (job != null) {
                        job.c(null);
                    }
                    viewModel.job = ms2.D(ns2.C(viewModel), null, null,
                            new SuspendAction(viewModel, contentResolver, uri, null, 16), 3);
                }
                return unit;
            }
            case 20: {
                JPCCachedMapsListActivity activity = (JPCCachedMapsListActivity) obj;
                Boolean value = (Boolean) object;
                int stable = JPCCachedMapsListActivity.$stable;
                activity.getViewModel().toggleState.setValue(value);
                return unit;
            }
            case 21: {
                JPCCurrentlyRunningTasksActivity activity = (JPCCurrentlyRunningTasksActivity) obj;
                TaskItem task = (TaskItem) object;
                int stable = JPCCurrentlyRunningTasksActivity.$stable;
                activity.refreshTasks();
                task.dismiss();
                return unit;
            }
            case 22: {
                JPCImportMultipleShapesActivity activity = (JPCImportMultipleShapesActivity) obj;
                String name = (String) object;
                int stable = JPCImportMultipleShapesActivity.$stable;
                activity.getViewModel().nameState.setValue(name);
                return unit;
            }
            case 23: {
                JPCMoveDBItemActivity activity = (JPCMoveDBItemActivity) obj;
                String name = (String) object;
                int stable = JPCMoveDBItemActivity.$stable;
                MoveDBItemViewModel viewModel = activity.getViewModel();
                DBItemStore itemStore = viewModel.itemStore;
                // -1 stands for "not added", used both when there is no item store and when
                // addItem returns it. Only a real id triggers a reload, but busyState is cleared
                // either way.
                long id = itemStore != null ? itemStore.addItem(activity, name) : -1L;
                if (id != -1L) {
                    viewModel.reload();
                }
                viewModel.busyState.setValue(Boolean.FALSE);
                return unit;
            }
            case 24: {
                uf3 owner = (uf3) obj;
                of1 scope = (of1) object;
                return new Wrapper(owner, 8);
            }
            case 25: {
                eg3 owner = (eg3) obj;
                of1 scope = (of1) object;
                return new Wrapper(owner, 10);
            }
            case 26: {
                ch3 state = (ch3) obj;
                // The argument's sign is flipped on entry and again on return, so the caller gets
                // back distance in its own sign convention.
                float delta = -(Float) object;
                // A delta is applied only in a direction the state allows. Negative needs c(),
                // positive needs b(). A blocked drag returns 0, meaning nothing consumed.
                if ((!(delta < 0.0F) || state.c()) && (!(delta > 0.0F) || state.b())) {
                    if (!(Math.abs(state.h) <= 0.5F)) {
                        ip2.c("entered drag with non-zero pending scroll");
                    }
                    state.d = true;
                    // Deltas build up in h until it passes 0.5 and are then applied as round(h)
                    // whole steps. A pending 0.3 plus 0.4 gives 0.7, which is one step.
                    if (Math.abs(state.h += delta) > 0.5F) {
                        float pending = state.h;
                        int steps = Math.round(pending);
                        xg3 next = ((xg3) state.f.getValue()).e(steps, !state.b);
                        if (next != null) {
                            xg3 current = state.c;
                            // With a current item, the move happens only if that item can also
                            // move by the same steps. Otherwise result stays null and the prefetch
                            // path runs.
                            if (current != null) {
                                xg3 nextCurrent = current.e(steps, true);
                                if (nextCurrent != null) {
                                    state.c = nextCurrent;
                                    update = next;
                                    result = update;
                                }
                            } else {
                                update = next;
                                result = update;
                            }
                        } else {
                            update = next;
                            result = update;
                        }
                        if (result != null) {
                            state.f(update, state.b, true);
                            state.v.setValue(unit);
                            state.i(pending - state.h, update);
                        } else {
                            fd3 prefetch = state.k;
                            if (prefetch != null) {
                                prefetch.k();
                            }
                            state.i(pending - state.h, state.h());
                        }
                    }
                    // Any remainder still above 0.5 is treated as not consumed. A delta of 3
                    // leaving h at 0.8 reports 2.2 and clears h.
                    if (!(Math.abs(state.h) <= 0.5F)) {
                        delta -= state.h;
                        state.h = 0.0F;
                    }
                    adjustedDistance = delta;
                }
                return -adjustedDistance;
            }
            case 27: {
                sh5 predicate = (sh5) obj;
                // A null predicate accepts every value.
                return predicate != null ? predicate.b(object) : defaultResult;
            }
            case 28:
                return ((dz3) obj).j((Integer) object);
            default: {
                Context context = (MessageListActivity) obj;
                Integer count = (Integer) object;
                Object[] formatArgs = new Object[]{count};
                int intValue = count;
                int stable = MessageListActivity.$stable;
                String quantityString = context.getResources()
                        .getQuantityString(R.plurals.new_messages, intValue, formatArgs);
                // A duration of 0 is Toast.LENGTH_SHORT; the plural form is chosen by count.
                Toast.makeText(context, quantityString, 0).show();
                return unit;
            }
        }
    }

    public SwitchingFunction(Object obj, int opcode) {
        this.opcode = opcode;
        this.target = obj;
    }

    /**
     * The second argument is ignored; this form always builds the edit-command formatter (opcode
     * 13) for the given current command.
     */
    public SwitchingFunction(lk1 command, wp2 unused) {
        this.opcode = 13;
        this.target = command;
    }
}
