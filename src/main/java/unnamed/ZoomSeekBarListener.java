package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Handles one of two map sliders, with the mode chosen by constructor argument order: mode 0 sets
 * the zoom level and mode 1 sets the base scale. User moves turn the SliderMapper's seek bar
 * progress into a value (progress / factor + offset), update the label, push the value to the map
 * activity and redraw the map view. Changes not made by the user are ignored, and releasing either
 * slider shows the undo button.
 */
public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ZoomSliderFragment owner;
    public final MallorcaMapsActivity mapActivity;
    public final ScreenTileMapView2 mapView;

    /**
     * The argument order mapView, then activity, selects mode 0 (zoom).
     */
    public ZoomSeekBarListener(ZoomSliderFragment owner, ScreenTileMapView2 mapView, MallorcaMapsActivity mapActivity) {
        this.mode = 0;
        this.owner = owner;
        this.mapView = mapView;
        this.mapActivity = mapActivity;
    }

    /**
     * The argument order activity, then mapView, selects mode 1 (scale).
     */
    public ZoomSeekBarListener(ZoomSliderFragment owner, MallorcaMapsActivity mapActivity, ScreenTileMapView2 mapView) {
        this.mode = 1;
        this.owner = owner;
        this.mapActivity = mapActivity;
        this.mapView = mapView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                if (fromUser) {
                    SliderMapper zoomScale = this.owner.zoomSliderMapper;
                    if (zoomScale != null) {
                        // Reads progress from the mapper's own seek bar and truncates to int;
                        // progress 25, factor 2 and offset 3 give 15.
                        int zoom = (int) (zoomScale.seekBar.getProgress() / zoomScale.factor + zoomScale.offset);
                        // A zoom below the view's unique tile zoom level changes neither the label
                        // nor the map.
                        if (zoom >= this.mapView.getUniqueTileZoomLevel()) {
                            TextView textView = this.owner.zoomValTV;
                            if (textView == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("zoomValTV");
                                throw null;
                            }
                            textView.setText(String.valueOf(zoom));
                            this.mapActivity.setZoomLevelSafely(zoom);
                            this.mapView.invalidate();
                        }
                    }
                }
                return;
            default:
                if (fromUser) {
                    SliderMapper factorScale = this.owner.scaleSliderMapper;
                    if (factorScale != null) {
                        // Kept as a float; for example progress 40, factor 20 and offset 1 give
                        // 3.0.
                        float f = factorScale.seekBar.getProgress() / factorScale.factor + factorScale.offset;
                        this.owner.updateScaleLabel(f);
                        this.mapActivity.applyBaseScale(f);
                        this.mapView.invalidate();
                    }
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Neither mode acts when a drag starts.
        switch (this.mode) {
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Both modes show the undo button once the user lets go.
        switch (this.mode) {
            case 0:
                this.owner.showUndoButton();
                return;
            default:
                this.owner.showUndoButton();
                return;
        }
    }
}
