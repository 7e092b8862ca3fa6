package unnamed;

/** Elevation profile listener with a view for no data. */
public interface gc5 extends com.miberen.mapapp.ui.ElevationProfileView.OnElevationChangedListener {
    void showDefaultView();
}
