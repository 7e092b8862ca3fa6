/*
 * An embedded map fragment: a map view with zoom controls at the bottom end and a layer button at
 * the top end. A PreviewConfig can be handed over before or after the view exists. initMap stores
 * it and applies it only once the map view is there, and onCreateView applies a stored one. The
 * first apply for a view fully initialises the map with a cache root. Later applies only swap the
 * layer, centre and zoom, unless showLayer sees another cache root. Tasks from runWhenReady wait
 * until the view reports mapViewInited.
 */
package com.miberen.mapapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.SMZoomControls;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import manager.LayerManager;
import projections.Projection;
import unnamed.BoundingBox;
import unnamed.GeoPoint;
import unnamed.MapContext;
import unnamed.MapOverlay;
import unnamed.OnSingleTapConfirmedListener;
import unnamed.TileMapViewApi;
import unnamed.TrackOverlay;
import unnamed.TrackSegment;

/**
 * A small embedded map: the config's layer at its centre and zoom, with the overlays callers add.
 */
public class TileMapPreviewFragment extends Fragment implements TileMapViewCallback {

    /** What the preview shows and how it may be handled. */
    public static class PreviewConfig {
        public TiledMapLayer layer;
        public double centerLat;
        public double centerLon;
        public int zoom;
        public boolean offline;
        public boolean doDraw;
        public boolean controlsVisible;
        public boolean tapZoom = true;
        public boolean zoomAnimation = true;
        /**
         * Returned from preOnTouchEvent.
         */
        public boolean blocksTouch;
        /** Tiles come only from {@link #file} (an archive), not from the tile cache. */
        public boolean cached = true;
        /** Cache root; null takes the app's cache root. */
        public File file;
        public boolean zoomControlsEnabled = true;
        public boolean showOverlays;
        public boolean showScaleBar;
        public boolean showAttribution;
        public boolean centerOnContent;
        public boolean addMapDownload;

        public PreviewConfig(TiledMapLayer layer, double centerLat, double centerLon, int zoom, boolean offline, boolean doDraw, boolean controlsVisible) {
            this.layer = layer;
            this.centerLat = centerLat;
            this.centerLon = centerLon;
            this.zoom = zoom;
            this.offline = offline;
            this.doDraw = doDraw;
            this.controlsVisible = controlsVisible;
        }

        public GeoPoint getCenter() {
            return new GeoPoint(centerLat, centerLon);
        }

        public void setCenter(GeoPoint center) {
            centerLat = center.latitude;
            centerLon = center.longitude;
        }

        public void setZoomEnabled(boolean enabled) {
            tapZoom = enabled;
        }
    }

    /** Told once the preview's map view is ready, or a shown item is on it. */
    public interface PreviewCallback {
        void onPreviewReady(ScreenTileMapView2 mapView);
    }

    public ScreenTileMapView2 mapView;
    public SMZoomControls zoomControls;
    public ImageButton layerToggle;
    /**
     * Kept so a value set before onCreateView still reaches the button made there.
     */
    public boolean layerToggleVisible;
    public PreviewConfig config;
    /**
     * Whether mapView.initMap has run for the current view. onDestroyView and showLayer reset it
     * to force a full initialisation.
     */
    public boolean mapInitialized;
    public OnSingleTapConfirmedListener tapListener;
    public MapOverlay previewOverlay;
    public TrackOverlay trackOverlay;
    /**
     * Tasks queued by runWhenReady until mapViewInited runs them.
     */
    private final List<Runnable> whenReady = new ArrayList<>();

    /**
     * @return a config for the stored map layer (preference "map.layer.id"), or null without
     * one; a 0,0 centre and zoom 0 take the stored map position.
     */
    public static PreviewConfig createConfig(Context ctx, double lat, double lon, int zoom) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        TiledMapLayer layer = LayerManager.getInstance(ctx).getTiledMapLayer(ctx, prefs.getLong("map.layer.id", -1L), true);
        if (layer == null) {
            return null;
        }
        // A centre of exactly 0,0 means "use the stored position", which is kept as ints and
        // converted to degrees. A real 0,0 centre therefore cannot be asked for.
        if (lat == 0.0 && lon == 0.0) {
            lat = GeoPoint.converter.toDegrees(prefs.getInt("map.lat", 0));
            lon = GeoPoint.converter.toDegrees(prefs.getInt("map.lon", 0));
        }
        // For example, createConfig(ctx, 39.5, 2.6, 0) keeps that centre but takes the stored
        // zoom, or 1 when none is stored.
        if (zoom <= 0) {
            zoom = prefs.getInt("map.zoom", 1);
        }
        // Online, drawing, and with controls visible.
        return new PreviewConfig(layer, lat, lon, zoom, false, true, true);
    }

    public static PreviewConfig createInitialConfig(Context ctx, double lat, double lon, int zoom) {
        return createConfig(ctx, lat, lon, zoom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        FrameLayout root = new FrameLayout(ctx);
        // A new map view is made for each view creation, which is why onDestroyView resets
        // mapInitialized.
        mapView = new ScreenTileMapView2(ctx);
        root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        zoomControls = new SMZoomControls(ctx);
        root.addView(zoomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        zoomControls.setOnZoomClickListener(new SMZoomControls.ZoomClickListener() {
            @Override
            public void onZoomInClick() {
                // The controls are refreshed only when zoomIn returns true.
                if (mapView.zoomIn(null)) updateZoomLevel(mapView.getZoomLevel());
            }

            @Override
            public void onZoomInLongClick() {
            }

            @Override
            public void onZoomOutClick() {
                if (mapView.zoomOut()) updateZoomLevel(mapView.getZoomLevel());
            }

            @Override
            public boolean onZoomOutLongClick() {
                return false;
            }
        });
        layerToggle = new ImageButton(ctx);
        layerToggle.setImageResource(R.drawable.jk_nav_manage_layers_vector_daynight);
        // Applies a visibility set before this view existed.
        layerToggle.setVisibility(layerToggleVisible ? View.VISIBLE : View.GONE);
        layerToggle.setOnClickListener(v -> showLayerChooser());
        root.addView(layerToggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A config passed to initMap before the view existed is applied now.
        if (config != null) {
            initMap(ctx, config);
        }
        return root;
    }

    public ScreenTileMapView2 getMapView() {
        return mapView;
    }

    /** Sets the map up from the config the first time; later configs move it and swap the layer. */
    public void initMap(Context ctx, PreviewConfig c) {
        // Stored even without a view, so that onCreateView can apply it.
        config = c;
        if (mapView == null) {
            return;
        }
        // A config that is not cached is put offline just like an offline one.
        mapView.setOffline(c.offline || !c.cached);
        mapView.setTapZoomEnabled(c.tapZoom);
        mapView.setShowZoomAnimation(c.zoomAnimation);
        mapView.setDoDraw(c.doDraw);
        if (!mapInitialized) {
            // Without an archive file, the app's cache root is used: the stored
            // "sdcard.cache.root", else the default root.
            File root = c.file != null ? c.file : StorageHelper.getCacheRoot(ctx.getApplicationContext());
            mapView.initMap(ctx, root, c.layer, this, c.centerLat, c.centerLon, c.zoom);
            mapInitialized = true;
        } else {
            mapView.setTiledMapLayer(c.layer);
            mapView.setCenter(c.centerLat, c.centerLon);
            mapView.setZoomLevel(c.zoom);
        }
        // Shown only when both flags allow it.
        zoomControls.setVisibility(c.controlsVisible && c.zoomControlsEnabled ? View.VISIBLE : View.GONE);
        updateZoomLevel(mapView.getZoomLevel());
        mapView.postInvalidate();
    }

    public void applyConfig(Context ctx, PreviewConfig c) {
        initMap(ctx, c);
    }

    /** Shows the layer of the config (e.g. an added map), at its centre and zoom. */
    public void showLayer(Activity activity, PreviewConfig c) {
        // Forces a full re-initialisation when the cache root changes. A null current config
        // counts as a null root. For example, null to an archive re-initialises, and null to null
        // only swaps the layer.
        if (mapInitialized && (config == null ? c.file != null : !Objects.equals(c.file, config.file))) {
            // another cache root needs a new tile manager
            mapInitialized = false;
        }
        initMap(activity, c);
    }

    public void setLayerToggleVisible(boolean visible) {
        layerToggleVisible = visible;
        // before onCreateView (a host's onCreateView) the toggle takes it when it is made
        if (layerToggle != null) layerToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowLayerToggle(boolean show) {
        setLayerToggleVisible(show);
    }

    public OnSingleTapConfirmedListener getSingleTapListener() {
        return tapListener;
    }

    public void setSingleTapListener(OnSingleTapConfirmedListener listener) {
        tapListener = listener;
    }

    public void updateZoomLevel(int zoom) {
        // The layer bounds the buttons. With min 5 and max 18, zoom-in is off at 18, and zoom-out
        // is off at 5 unless the view is over-zoomed.
        TiledMapLayer layer = mapView.getTiledMapLayer();
        if (layer != null) {
            zoomControls.setIsZoomInEnabled(zoom < layer.getMaxZoom());
            zoomControls.setIsZoomOutEnabled(zoom > layer.getMinZoom() || mapView.getOverZoomStep() > 0);
        }
        zoomControls.setZoomLevel(zoom);
    }

    /** Replaces the overlay of the preview (e.g. the bounds of a map) and redraws. */
    public void setPreviewOverlay(MapOverlay overlay) {
        // The previous overlay is removed first, so at most one preview overlay is shown; null
        // just clears it.
        if (previewOverlay != null) {
            mapView.removeOverlay(previewOverlay);
        }
        previewOverlay = overlay;
        if (overlay != null) {
            mapView.addOverlay(null, overlay);
        }
        mapView.postInvalidate();
    }

    /**
     * Shows the track instead of the one shown; fitBounds centres and zooms on it. A colour of -1
     * takes the first track colour.
     */
    public void showTrack(TrackSegment track, boolean fitBounds, long selectedId, int color, PreviewCallback callback) {
        // Made once and reused; clear keeps a single track on it.
        if (trackOverlay == null) {
            trackOverlay = new TrackOverlay(requireContext());
            mapView.addOverlay(null, trackOverlay);
        }
        trackOverlay.clear();
        // Because of this, opaque white, whose ARGB int is also -1, picks the first track colour
        // instead.
        trackOverlay.addTrack(track, color == -1 ? MapContext.TRACK_COLORS[0] : color, null);
        if (fitBounds) {
            fitBounds(track.bounds());
        }
        mapView.postInvalidate();
        if (callback != null) {
            // Called right away, without waiting for the map to draw.
            callback.onPreviewReady(mapView);
        }
    }

    /** Centres and zooms the map on the box (none: no change). */
    public void fitBounds(BoundingBox box) {
        if (box != null) {
            // The centre is the midpoint of the edges: north 40 and south 39 give latitude 39.5.
            mapView.setCenter((box.north + box.south) / 2, (box.east + box.west) / 2);
            mapView.setZoomLevel(mapView.getZoomLevelForBounds(box));
            updateZoomLevel(mapView.getZoomLevel());
        }
    }

    public void previewTrack(TrackSegment track, boolean fitBounds, long selectedId, int color, PreviewCallback callback) {
        showTrack(track, fitBounds, selectedId, color, callback);
    }

    public void invalidateMap() {
        mapView.postInvalidate();
    }

    public void refreshMap() {
        mapView.refresh();
    }

    /** Runs the task now if the map view is ready, else once it is. */
    public void runWhenReady(Runnable task) {
        // Before onCreateView, or while the view is not ready, the task is queued.
        if (mapView != null && mapView.isReady()) {
            task.run();
        } else {
            whenReady.add(task);
        }
    }

    private void showLayerChooser() {
        Context context = requireContext();
        List<Long> ids = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // ids and labels are filled in parallel, so the dialog's index selects the layer id. The
        // cursor is closed by try-with-resources.
        try (Cursor c = LayerManager.getInstance(context).getReadableDatabase().query("layers",
                new String[]{"_id", "label"}, "overlay=? AND hidden=?", new String[]{"0", "0"}, null, null, "_id")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
                labels.add(c.getString(1));
            }
        }
        TiledMapLayer current = mapView.getTiledMapLayer();
        // -1 leaves no item checked, also when the current layer is not in the list.
        int checked = current != null ? ids.indexOf(current.id) : -1;
        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_map)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    // Only the map view gets the new layer; config keeps its own layer, so a later
                    // initMap with that config sets it back.
                    TiledMapLayer layer = LayerManager.getInstance(context).getTiledMapLayer(context, ids.get(which), true);
                    if (layer != null) {
                        mapView.setTiledMapLayer(layer);
                        updateZoomLevel(mapView.getZoomLevel());
                        mapView.postInvalidate();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After release, the next view must be fully initialised again.
        mapView.release();
        mapInitialized = false;
    }

    // ---- TileMapViewCallback

    @Override
    public boolean preOnTouchEvent(MotionEvent e) {
        // Without a config, touches are not blocked.
        return config != null && config.blocksTouch;
    }

    @Override
    public void postOnTouchEvent(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without a listener, taps are not handled here.
        return tapListener != null && tapListener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public void mapViewInited(TileMapViewApi view) {
        // The tasks are copied and the list cleared first, so a task that calls runWhenReady does
        // not change the list while it is being looped over.
        List<Runnable> tasks = new ArrayList<>(whenReady);
        whenReady.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void mapProjectionChanged(Projection newProjection) {
    }

    @Override
    public void zoomLevelChanged(int newZoomLevel) {
        // Keeps the controls in step with zoom changes made on the view itself.
        updateZoomLevel(newZoomLevel);
    }

    @Override
    public void baseScaleChanged(float newBaseScale) {
    }

    @Override
    public void overZoomFactorChanged(float overzoomFactor) {
    }

    @Override
    public void headingChanged(float heading) {
    }
}
