/*
 * Handles clicks on a track's menu entries, with action choosing what happens. The actions are:
 * start tracking the current track, open map caching for the item, open route details, show the
 * track dialog, or open the export dialog; any other action changes the map type and redraws. Each
 * branch reads the fragment's itemId or the static currentTrack and hands off to the host activity
 * or a dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mapapp.CacheMapSpecifyZoomActivity;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.P2PRouteDetailsFragmentActivity;
import com.miberen.mapapp.ScreenTileMapView2;

public final class MapMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Values 0 through 4 have their own cases, and every other
     * value takes the default.
     */
    public final int action;
    public final TrackFragment fragment;

    public MapMenuClickListener(TrackFragment trackFragment, int action) {
        this.action = action;
        this.fragment = trackFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TrackFragment trackFragment = this.fragment;
                // currentTrack is a static field, so this reads the track shared across fragments,
                // not one held by this fragment.
                TrackInfo trackInfo = TrackFragment.currentTrack;
                if (trackInfo != null) {
                    FragmentActivity requireActivity = trackFragment.requireActivity();
                    // Tracking starts only when the host is MallorcaMapsActivity and has a track
                    // handler, but finishAction runs whenever a current track exists.
                    if (requireActivity instanceof MallorcaMapsActivity) {
                        TrackHandler trackHandler = ((MallorcaMapsActivity) requireActivity).trackHandler;
                        if (trackHandler != null) {
                            TrackHandler.startTracking(trackHandler, trackInfo);
                        }
                    }
                    trackFragment.finishAction();
                    return;
                }
                return;
            case 1:
                TrackFragment trackFragment2 = this.fragment;
                FragmentActivity activity = trackFragment2.getActivity();
                // The host is cast to MallorcaMapsActivity without a check, so this action expects
                // that host. Nothing happens when canStartCacheDownload returns false.
                if (((MallorcaMapsActivity) activity).canStartCacheDownload()) {
                    FragmentActivity requireActivity2 = trackFragment2.requireActivity();
                    MallorcaMapsActivity mallorcaMapsActivity = (MallorcaMapsActivity) requireActivity2;
                    Intent intent = new Intent(requireActivity2, CacheMapSpecifyZoomActivity.class);
                    ScreenTileMapView2 mapView = mallorcaMapsActivity.getMapView();
                    MapLayer tiledMapLayer = mapView.getTiledMapLayer();
                    // Without a tiled map layer, no caching screen is opened.
                    if (tiledMapLayer != null) {
                        intent.putExtra("cacheMapType", 2);
                        // The intent carries the item id, the layer's id and zoom start, and the
                        // map's base scale. baseLayerUUID is added only when the layer has one.
                        intent.putExtra("trackOrRouteId", trackFragment2.itemId);
                        intent.putExtra("tcId", tiledMapLayer.tcId);
                        String layerUuid = tiledMapLayer.getLayerUuid();
                        if (layerUuid != null) {
                            intent.putExtra("baseLayerUUID", layerUuid);
                        }
                        intent.putExtra("zoomStart", tiledMapLayer.getZoomStart());
                        intent.putExtra("baseScale", mapView.getBaseScale());
                        mallorcaMapsActivity.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                TrackFragment trackFragment3 = this.fragment;
                long j = trackFragment3.itemId;
                // -1 means no item, so the details screen opens only for a real id, passed as a
                // one-element routeIds array.
                if (j != -1) {
                    Intent intent2 = new Intent(trackFragment3.getActivity(), P2PRouteDetailsFragmentActivity.class);
                    intent2.putExtra("routeIds", new long[]{j});
                    trackFragment3.startActivity(intent2);
                    return;
                }
                return;
            case 3:
                TrackDialog trackDialog = new TrackDialog();
                Bundle bundle = new Bundle();
                // The dialog learns which track to show from the _id argument.
                bundle.putLong("_id", this.fragment.itemId);
                trackDialog.setArguments(bundle);
                DialogShowHelper.show(this.fragment.getActivity(), trackDialog, "dialog");
                return;
            case 4:
                ExportDialog exportDialog = new ExportDialog();
                TrackFragment trackFragment4 = this.fragment;
                // The export arguments combine the type entry from bundleWithInt with a
                // one-element array holding this item's id.
                Bundle exportArgs = AppInitializer.bundleWithInt(3, "dbItemType");
                exportArgs.putLongArray("dbItemIDs", new long[]{trackFragment4.itemId});
                exportDialog.setArguments(exportArgs);
                DialogShowHelper.show(this.fragment.getActivity(), exportDialog, "dialog");
                return;
            default:
                // The map type change is requested only when a map context exists, but the map
                // view is always invalidated and the fragment refreshed.
                FragmentActivity activity4 = this.fragment.getActivity();
                MallorcaMapsActivity mallorcaMapsActivity2 = (MallorcaMapsActivity) activity4;
                MapContext mapContext = mallorcaMapsActivity2.getMapContext();
                if (mapContext != null) {
                    mapContext.requestMapTypeChange(29);
                }
                mallorcaMapsActivity2.getMapView().postInvalidate();
                this.fragment.refreshMap();
                return;
        }
    }
}
