/*
 * Reads the layer and the area from the intent, either a bounding box string or the points of a
 * stored track, and closes at once if either is missing. A SegmentsSeekbar offers the layer's zoom
 * levels; each change stores the high end in maxZoom and maxZoomLevel and shows the chosen range
 * with its total tile count. The start button launches a CoroutineTaskRunner of kind 1 on the main
 * dispatcher with this screen and the layer.
 */
package com.miberen.mapapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.view.SegmentsSeekbar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import manager.LayerManager;
import unnamed.BoundingBox;
import unnamed.CacheMapType;
import unnamed.CoroutineTaskRunner;
import unnamed.SegmentData;
import unnamed.TileDownloader;
import unnamed.TrackPoint;
import unnamed.TrackRepositoryProvider;
import unnamed.TrackSegment;

/**
 * Choose the zoom levels of the area to cache (a bounding box, or the area of a track), then start
 * the download of its tiles (BulkDownloadProgressActivity).
 */
public class CacheMapSpecifyZoomActivity extends AppCompatActivity implements SegmentsSeekbar.Listener {

    public SegmentsSeekbar seekBar;
    public TextView infoView;
    public Button startButton;
    public int maxZoomLevel;
    public int maxZoom;
    public int downloadMode;
    public TiledMapLayer layer;
    public BoundingBox bbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cache_map_title);
        Intent intent = getIntent();
        int type = intent.getIntExtra("cacheMapType", CacheMapType.BBox);
        // The extra key of the layer id depends on the type; "tcId" serves the non-box types.
        long layerId = type == CacheMapType.BBox ? intent.getLongExtra("", -1L) : intent.getLongExtra("tcId", -1L);
        layer = LayerManager.getInstance(this).getTiledMapLayer(this, layerId, true);
        bbox = type == CacheMapType.BBox ? BoundingBox.fromBBoxString(intent.getStringExtra("bboxString"))
                : trackBounds(intent.getLongExtra("trackOrRouteId", -1L));
        if (layer == null || bbox == null) {
            finish();
            return;
        }
        // Example: layer 0..19 and zoomStart 14 give start 14 and a high end of 16; zoomStart 25
        // clamps to 19 and the high end stays 19; without zoomStart the range starts at the
        // layer's minimum.
        int layerMax = layer.getMaxZoom();
        // A layer minimum above its maximum is cut down to the maximum.
        int minZoom = Math.min(layer.getMinZoom(), layerMax);
        int start = Math.max(minZoom, Math.min(intent.getIntExtra("zoomStart", minZoom), layerMax));
        maxZoom = maxZoomLevel = Math.min(start + 2, layerMax);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(this);
        seekBar = new SegmentsSeekbar(this);
        startButton = new Button(this);
        startButton.setText(R.string.start);
        // CoroutineTaskRunner kind 1 starts the download in the progress screen
        startButton.setOnClickListener(v -> BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> new CoroutineTaskRunner(this, layer, 1).invoke(scope, (Continuation) cont)));
        root.addView(infoView);
        root.addView(seekBar);
        root.addView(startButton);
        setContentView(root);
        // The seekbar spans all of the layer's levels and preselects start to the high end.
        seekBar.setRange(minZoom, layerMax, start, maxZoomLevel);
        seekBar.setListener(this);
        // Shows the tile count of the first selection before any seekbar change.
        applyZoomRange(start, maxZoomLevel);
    }

    /** The box of the points of the track, null for none. */
    private BoundingBox trackBounds(long trackId) {
        TrackSegment track = TrackRepositoryProvider.getInstance(this).getTrack(trackId, -1);
        BoundingBox box = null;
        if (track != null) {
            for (SegmentData s : track.segments) {
                // Segments without points are skipped; a track with no points at all gives null,
                // and onCreate then closes the screen.
                if (s.points == null) {
                    continue;
                }
                for (TrackPoint p : s.points) {
                    // The first point makes a zero-size box; each later one is folded in through
                    // extend.
                    box = box == null ? new BoundingBox(p.latitude, p.longitude, p.latitude, p.longitude) : box.extend(p.latitude, p.longitude);
                }
            }
        }
        return box;
    }

    /** Shows the zoom range and the number of its tiles. */
    public void applyZoomRange(int low, int high) {
        int tiles = 0;
        // Both ends count: levels 14 to 16 add the tile counts of three levels.
        for (int z = low; z <= high; z++) {
            tiles += TileDownloader.tileCount(bbox, z);
        }
        infoView.setText(getString(R.string.cache_map_zoom_range, low, high, tiles));
    }

    /** maxZoomLevel and maxZoom (read by CoroutineTaskRunner kind 1) hold the selection's high end. */
    public void updateZoomLevels(int low, int high, int current) {
        maxZoom = maxZoomLevel = high;
        applyZoomRange(low, high);
    }

    @Override
    public void onSeekLowChanged(int value) {
        // Moving the low thumb keeps the high end, and the high thumb below keeps the low end.
        updateZoomLevels(value, seekBar.getValueHigh(), value);
    }

    @Override
    public void onSeekHighChanged(int value) {
        updateZoomLevels(seekBar.getValueLow(), value, value);
    }
}
