package unnamed;

import android.widget.CompoundButton;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * The path (type 0) and area (type 1) buttons of the measure type bar: the checked one sets the
 * measure type.
 */
public final class TypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MeasureActionCallback callback;
    public final ScreenTileMapView2 mapView;
    public final int type;

    public TypeCheckedListener(MeasureActionCallback callback, ScreenTileMapView2 mapView, int type) {
        this.callback = callback;
        this.mapView = mapView;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        callback.typeChanged = false;
        if (callback.measure != null) {
            callback.measure.type = type == 0 ? MeasureType.PATH : MeasureType.AREA;
        }
        callback.refreshViews();
        mapView.invalidate();
    }
}
