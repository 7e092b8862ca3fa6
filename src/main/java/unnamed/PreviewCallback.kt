package unnamed

import com.miberen.mapapp.TileMapPreviewFragment
import com.miberen.mapapp.ScreenTileMapView2

/** Redraws the preview map once the shown item is in place (kind 8). */
class PreviewCallback(private val kind: Int) : TileMapPreviewFragment.PreviewCallback {
    override fun onPreviewReady(mapView: ScreenTileMapView2) {
        mapView.postInvalidate()
    }
}
