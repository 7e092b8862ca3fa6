/*
 * Builds the map overlay previewed by the live track style preference, choosing between two
 * track-start overlay kinds from a boolean preference that is read again on each call. The base
 * class receives the colour preference key at construction and supplies the path and fill paints
 * that the overlay is drawn with.
 */
package com.miberen.mapapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.preference.PreferenceManager;

import com.miberen.mapapp.BcTrackStartOverlay;
import com.miberen.mapapp.RouteMarkers;
import com.miberen.mapapp.TrackStartOverlay;
import com.miberen.mapapp.overlays.MapOverlay;

/**
 * Style preference for the live track overlay.
 */
public final class LiveTrackOverlayDialogPreference extends BaseStyleDialogPreference {

    /**
     * Holds the choice made by the latest createOverlay call and is overwritten on each call.
     */
    private boolean useBcStyle;

    public LiveTrackOverlayDialogPreference(Context ctx, AttributeSet attrs) {
        // Passes the colour preference key and an empty string through to the base class.
        super(ctx, "pref_live_track_style_color", "", attrs);
    }

    /**
     * @return a <code>BcTrackStartOverlay</code> or a <code>TrackStartOverlay</code> - it depends on the
     * setting in {@linkplain SharedPreferences} with the key 'pref_live_track_style_type_bc'.
     */
    @Override
    protected MapOverlay createOverlay() {
        final Context ctx = getContext();
        final Resources res = ctx.getResources();

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference is read afresh here, so toggling it changes the next overlay built; when
        // the key is absent this is false and the plain TrackStartOverlay is used.
        useBcStyle = sharedPrefs.getBoolean("pref_live_track_style_type_bc", false);

        // The BC variant takes the screen density and only the path paint, while the plain variant
        // takes both the path and the fill paint.
        return useBcStyle ? new BcTrackStartOverlay(ctx, getPathPaint(), res.getDisplayMetrics().density, RouteMarkers.MarkerType.TRACK_START) : new TrackStartOverlay(ctx, getPathPaint(), getFillPaint(), RouteMarkers.MarkerType.TRACK_START);
    }
}
