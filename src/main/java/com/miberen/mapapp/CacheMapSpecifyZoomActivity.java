package com.miberen.mapapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.view.SegmentsSeekbar;

import manager.LayerManager;
import unnamed.BoundingBox;
import unnamed.BulkDownloadInfo;
import unnamed.CacheMapType;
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
        long layerId = type == CacheMapType.BBox ? intent.getLongExtra("", -1L) : intent.getLongExtra("tcId", -1L);
        layer = LayerManager.getInstance(this).getTiledMapLayer(this, layerId, true);
        bbox = type == CacheMapType.BBox ? BoundingBox.fromBBoxString(intent.getStringExtra("bboxString"))
                : trackBounds(intent.getLongExtra("trackOrRouteId", -1L));
        if (layer == null || bbox == null) {
            finish();
            return;
        }
        maxZoom = layer.getMaxZoom();
        int minZoom = Math.min(layer.getMinZoom(), maxZoom);
        int start = Math.max(minZoom, Math.min(intent.getIntExtra("zoomStart", minZoom), maxZoom));
        maxZoomLevel = Math.min(start + 2, maxZoom);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(this);
        seekBar = new SegmentsSeekbar(this);
        startButton = new Button(this);
        startButton.setText(R.string.start);
        startButton.setOnClickListener(v -> startDownload());
        root.addView(infoView);
        root.addView(seekBar);
        root.addView(startButton);
        setContentView(root);
        seekBar.setRange(minZoom, maxZoom, start, maxZoomLevel);
        seekBar.setListener(this);
        applyZoomRange(start, maxZoomLevel);
    }

    /** The box of the points of the track, null for none. */
    private BoundingBox trackBounds(long trackId) {
        TrackSegment track = TrackRepositoryProvider.getInstance(this).getTrack(trackId, -1);
        BoundingBox box = null;
        if (track != null) {
            for (SegmentData s : track.segments) {
                if (s.points == null) {
                    continue;
                }
                for (TrackPoint p : s.points) {
                    box = box == null ? new BoundingBox(p.latitude, p.longitude, p.latitude, p.longitude) : box.extend(p.latitude, p.longitude);
                }
            }
        }
        return box;
    }

    /** Shows the zoom range and the number of its tiles. */
    public void applyZoomRange(int low, int high) {
        int tiles = 0;
        for (int z = low; z <= high; z++) {
            tiles += TileDownloader.tileCount(bbox, z);
        }
        infoView.setText(getString(R.string.cache_map_zoom_range, low, high, tiles));
    }

    public void updateZoomLevels(int low, int high, int current) {
        maxZoomLevel = high;
        applyZoomRange(low, high);
    }

    @Override
    public void onSeekLowChanged(int value) {
        updateZoomLevels(value, seekBar.getValueHigh(), value);
    }

    @Override
    public void onSeekHighChanged(int value) {
        updateZoomLevels(seekBar.getValueLow(), value, value);
    }

    /** Starts the download in the progress screen. */
    public void startDownload() {
        BulkDownloadInfo info = new BulkDownloadInfo();
        info.minZoom = seekBar.getValueLow();
        info.maxZoom = seekBar.getValueHigh();
        info.downloadMode = downloadMode;
        info.layerId = layer.id;
        info.layerName = layer.getLabel(this);
        info.bbox = bbox;
        Intent intent = new Intent(this, BulkDownloadProgressActivity.class);
        intent.putExtra("toStart_blDlInfo", info);
        startActivity(intent);
        finish();
    }
}
