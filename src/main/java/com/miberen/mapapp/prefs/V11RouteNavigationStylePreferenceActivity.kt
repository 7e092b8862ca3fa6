package com.miberen.mapapp.prefs

import androidx.appcompat.app.AppCompatActivity
import unnamed.GeoPoint
import unnamed.RouteOverlay

/** Route navigation style settings; the preview draws [route] with [helper]. */
class V11RouteNavigationStylePreferenceActivity : AppCompatActivity() {
    @JvmField
    var helper: RouteOverlay? = null

    @JvmField
    var route: List<GeoPoint>? = null
}
