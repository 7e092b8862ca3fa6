/*
 * Keeps Compose-observable state for comparing maps, with a map source list that starts empty and
 * a compare mode that starts as Natural. The map view and layer fields start unset and can be
 * assigned later. The list's scroll position is restored from private preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.AndroidViewModel;

import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.InitializerFactory;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;

import kotlin.collections.CollectionsKt;
import manager.LayerManager;

public final class CompareMapViewModel extends AndroidViewModel {

    public final MutableState mapSourceState;

    // prefs
    public final SharedPreferences compareSettings;
    public final LayerManager appSpecifics;

    public final MutableState mapTypeState;

    public ScreenTileMapView2 mapView;

    public TiledMapLayer mapState;

    /**
     * Stored scroll position of the map list.
     */
    public final LazyListState scrollPosition;

    public CompareMapViewModel(Application app) {
        super(app);

        // structuralEqualityPolicy means writing a value equal to the current one does not notify
        // observers.
        mapSourceState = SnapshotStateKt.mutableStateOf(CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        mapTypeState = SnapshotStateKt.mutableStateOf(MapCompareMode.Natural, SnapshotStateKt.structuralEqualityPolicy());

        // These private preferences supply the saved scroll index and offset below; each defaults
        // to 0 when absent.
        compareSettings = app.getSharedPreferences("select_map_to_compare", Context.MODE_PRIVATE);
        Context c = app.getApplicationContext();
        InitializerFactory.get(c);
        appSpecifics = FreemiumMapAppSpecifics5.getSettings(c);

        scrollPosition = new LazyListState(
                compareSettings.getInt("scroll_index", 0),
                compareSettings.getInt("scroll_offset", 0)
        );

        // addCloseable registers the cleanup so it is closed when the ViewModel is cleared.
        addCloseable(new ViewModelCleanup(this, 0));
    }
}
