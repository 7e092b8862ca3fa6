package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.ScreenTileMapView2;

public final class CompareMapViewModel extends BaseViewModel {

    public final rp4 mapSourceState;

    // prefs
    public final SharedPreferences compareSettings;
    public final AppSpecifics appSpecifics;

    public final rp4 mapTypeState;

    public ScreenTileMapView2 mapView;

    public MapLayer mapState;

    /**
     * Stored scroll position of the map list.
     */
    public final ListScrollState scrollPosition;

    public CompareMapViewModel(Application app) {
        super(app);

        mapSourceState = StateFactory.create(EmptyItems.INSTANCE);
        mapTypeState = StateFactory.create(MapCompareMode.Natural);

        // The scroll position is restored from these prefs, and falls back to index 0 with offset
        // 0 when nothing is saved.
        compareSettings = app.getSharedPreferences("select_map_to_compare", Context.MODE_PRIVATE);
        Context c = app.getApplicationContext();
        // Called before getSettings reads app specifics from the same context.
        AppSpecificsProvider.ensureInitialized(c);
        appSpecifics = FreemiumMapAppSpecifics5.getSettings(c);

        scrollPosition = new ListScrollState(
                compareSettings.getInt("scroll_index", 0),
                compareSettings.getInt("scroll_offset", 0)
        );

        // Registers ViewModelCleanup with this view model.
        addCleanup(new ViewModelCleanup(this, 0));
    }
}
