/*
 * Opens a full-screen map restored from saved preferences and shows it through Compose. onCreate
 * reads the last layer id, position and zoom, builds the layer through the layer repository and
 * hands everything to MapContent as the root content. RenderMap wraps a view built by
 * FilterCallback in an AndroidView, and RenderPlaceholder shows a view from PlaceholderContent.
 * The activity also implements TileMapViewCallback; its map and touch callbacks do nothing beyond
 * null checks, and its boolean handlers return false.
 */
package com.miberen.mapapp.jpc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.preference.PreferenceManager;

import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.InitializerFactory;
import com.miberen.mapapp.TileMapViewCallback;
import com.miberen.mapapp.TiledMapLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import manager.LayerManager;
import unnamed.BaseComposeActivity;
import unnamed.MapContent;
import unnamed.RecomposeMap;
import unnamed.PlaceholderContent;
import unnamed.LayerKey;
import projections.Projection;
import unnamed.TileMapViewApi;
import unnamed.FilterCallback;

public final class TrimTrackActivity extends BaseComposeActivity implements TileMapViewCallback {

    public static final int NO_FLAGS = 0;

    /**
     * Flags: layer at 4 or 2 and scope at 32 or 16. Mask 19 keeps the force bit and both 'same'
     * bits, so with both unchanged the value is 2 + 16 = 18 and the body is skipped; the doubles
     * and the int are not part of this check.
     */
    public final void RenderMap(TiledMapLayer layer, TileMapViewCallback scope, double path, double id, int navController, Composer composer, int index) {
        composer.startRestartGroup(1267648348);

        int state = index | ((composer.changedInstance(layer) ? 4 : 2) | (composer.changedInstance(scope) ? 32 : 16));
        if (composer.shouldExecute((state & 19) != 18, state & 1)) {
            final Modifier composeKey = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            // Only layer and scope decide when the view factory is rebuilt; a call that changes
            // only path, id or navController reuses the callback made earlier with the old values.
            boolean post = composer.changedInstance(layer) | composer.changedInstance(scope);
            Object object = composer.rememberedValue();

            if (post || object == Composer.Companion.getEmpty()) {
                object = new FilterCallback(layer, scope, path, id, navController);
                composer.updateRememberedValue(object);
            }

            // Default mask 4 (bit 2) marks the null third argument as not passed, so AndroidView
            // uses its own default there.
            AndroidView_androidKt.AndroidView((Function1) object, composeKey, null, composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdateScope scope2 = composer.endRestartGroup();
        if (scope2 != null) {
            // Restart lambda variant 1 of RecomposeMap, carrying all arguments and the original
            // flags.
            RecomposeMap c = new RecomposeMap(this, layer, scope, path, id, navController, index, 1);
            scope2.updateScope(c);
        }
    }

    public final void RenderPlaceholder(int $index, Composer composition) {
        composition.startRestartGroup(1900613486);
        // With no arguments to compare, bit 0 of $index forces the body when it is set; otherwise
        // the composer may skip it.
        if (composition.shouldExecute(($index & 1) != 0, $index & 1)) {
            Object object = composition.rememberedValue();
            if (object == Composer.Companion.getEmpty()) {
                // The view factory is created once and kept in this slot for the life of the
                // composition.
                object = new PlaceholderContent(13);
                composition.updateRememberedValue(object);
            }
            AndroidView_androidKt.AndroidView((Function1) object, null, null, composition, 6, 6);
        } else {
            composition.skipToGroupEnd();
        }

        ScopeUpdateScope scope = composition.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, changed) -> {
                // updateChangedFlags($index | 1) sets the force bit, so a restart runs the body
                // instead of skipping it.
                RenderPlaceholder(RecomposeScopeImplKt.updateChangedFlags($index | 1), c);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitializerFactory.get(this);
        LayerManager layerDao = FreemiumMapAppSpecifics5.getLayerRepository(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the last map layer and position
        long layerId = prefs.getLong("map.layer.id", -1L);
        TiledMapLayer layer2 = layerDao.createLayer(this, new LayerKey(layerId, null), null);
        // Coordinates are stored as integers scaled by one million, so 39500000 becomes 39.5;
        // missing values give 0.0, and a missing zoom falls back to 12.
        double num = prefs.getInt("map.lat", 0) / 1E6;
        double num2 = prefs.getInt("map.lon", 0) / 1E6;
        int i = prefs.getInt("map.zoom", 12);
        MapContent content = new MapContent(this, layer2, num, num2, i, 1);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-992774326, true, content));
    }

    @Override
    public final void zoomLevelChanged(int zoomLevel) {
    }

    @Override
    public final void overZoomFactorChanged(float overZoomFactor) {
    }

    @Override
    public final void baseScaleChanged(float baseScale) {
    }

    @Override
    public final void mapViewInited(TileMapViewApi mapView) {
        // getClass only throws on a null argument; the map view is otherwise ignored.
        mapView.getClass();
    }

    @Override
    public final void headingChanged(float degrees) {
    }

    @Override
    public final void mapProjectionChanged(Projection projection) {
        projection.getClass();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        event.getClass();
        // Returning false leaves the tap unhandled by this activity.
        return false;
    }

    @Override
    public final boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public final boolean preOnTouchEvent(MotionEvent event) {
        event.getClass();
        return false;
    }

    @Override
    public final void postOnTouchEvent(MotionEvent event) {
        event.getClass();
    }
}
