package com.miberen.mapapp.jpc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.TileMapViewCallback;

import unnamed.BaseComposeActivity;
import unnamed.ComposeHost;
import unnamed.MapContent;
import unnamed.MapLayer;
import unnamed.ComposeComposer;
import unnamed.RecomposeMap;
import unnamed.PlaceholderContent;
import unnamed.AppGlobals;
import unnamed.LayerRepository;
import unnamed.MapLayerConfig;
import unnamed.ComposableLambda;
import unnamed.ComposeUtils;
import unnamed.ComposeKey;
import unnamed.FilterListener;
import unnamed.AppSpecificsProvider;
import projections.Projection;
import unnamed.MapViewRef;
import unnamed.FilterCallback;
import unnamed.ComposeEmptyState;
import unnamed.RecomposeScope;
import unnamed.ArgDispatcher;

public final class TrimTrackActivity extends BaseComposeActivity implements TileMapViewCallback {

    public static final int NO_FLAGS = 0;

    /**
     * Hosts the map view for layer, with scope receiving its callbacks. The change bits are 4/2
     * for layer and 32/16 for scope.
     */
    public final void RenderMap(MapLayer layer, TileMapViewCallback scope, double path, double id, int navController, ComposeComposer composer, int index) {
        composer.startRestartGroup(1267648348);

        int state = index | ((composer.changedInstance(layer) ? 4 : 2) | (composer.changedInstance(scope) ? 32 : 16));
        // 19 is 16+2+1 and 18 is 16+2, so the body is skipped only when both layer and scope
        // report unchanged.
        if (composer.shouldExecute(state & 1, (state & 19) != 18)) {
            final ComposeKey composeKey = ComposeUtils.fillSize;
            boolean post = composer.changedInstance(layer) | composer.changedInstance(scope);
            Object object = composer.rememberedValue();

            // The FilterCallback is rebuilt when layer or scope changes, because it holds both.
            if (post || object == ComposeEmptyState.EMPTY) {
                object = new FilterCallback(1, layer, scope);
                composer.updateRememberedValue(object);
            }

            AppGlobals.hostView((FilterListener) object, composeKey, null, composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScope scope2 = composer.endRestartGroup();
        if (scope2 != null) {
            RecomposeMap c = new RecomposeMap(this, layer, scope, path, id, navController, index, 1);
            scope2.recomposeBlock = c;
        }
    }

    public final void RenderPlaceholder(int $index, ComposeComposer composition) {
        composition.startRestartGroup(1900613486);
        if (composition.shouldExecute($index & 1, ($index & 1) != 0)) {
            Object object = composition.rememberedValue();
            // Created once and then reused; the placeholder never depends on any argument.
            if (object == ComposeEmptyState.EMPTY) {
                object = new PlaceholderContent(13);
                composition.updateRememberedValue(object);
            }
            AppGlobals.hostView((FilterListener) object, null, null, composition, 6, 6);
        } else {
            composition.skipToGroupEnd();
        }

        RecomposeScope scope = composition.endRestartGroup();
        if (scope != null) {
            ArgDispatcher event = new ArgDispatcher($index, 11, this);
            scope.recomposeBlock = event;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSpecificsProvider.getInstance(this);
        LayerRepository layerDao = FreemiumMapAppSpecifics5.getLayerRepository(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the last map layer and position
        long layerId = prefs.getLong("map.layer.id", -1L);
        MapLayer layer2 = LayerRepository.createLayer(layerDao, this, new MapLayerConfig(layerId, null));
        // Coordinates are stored as integer micro-degrees: 39500000 becomes 39.5. Missing values
        // give 0.0, and zoom falls back to 12.
        double num = prefs.getInt("map.lat", 0) / 1E6;
        double num2 = prefs.getInt("map.lon", 0) / 1E6;
        int i = prefs.getInt("map.zoom", 12);
        MapContent content = new MapContent(this, layer2, num, num2, i, 1);
        ComposeHost.setContent(this, new ComposableLambda(-992774326, content, true));
    }

    /**
     * The empty callbacks below satisfy TileMapViewCallback; this screen ignores map events.
     */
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
    public final void mapViewInited(MapViewRef mapView) {
        // getClass() throws NullPointerException when the argument is null, so it serves as a
        // non-null check.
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
        // Returning false leaves the tap unconsumed.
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
