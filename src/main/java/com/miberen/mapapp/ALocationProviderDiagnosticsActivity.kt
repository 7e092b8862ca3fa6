/*
 * Builds a plain-text report of every provider the LocationManager lists: its enabled state and
 * the last location it holds, as latitude, longitude and accuracy in metres, or "-" when there is
 * none. The report sits in a padded TextView inside a ScrollView built in code.
 */
package com.miberen.mapapp

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

/** Lists the location providers: enabled or not, and the last location each knows. */
class ALocationProviderDiagnosticsActivity : BaseActivity() {

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val sb = StringBuilder()
        for (provider in lm.allProviders) {
            sb.append(provider).append(": ").append(if (lm.isProviderEnabled(provider)) "enabled" else "disabled").append('\n')
            // Without location permission this call throws SecurityException, and the provider
            // then shows "-" instead of ending the screen.
            val last = try { lm.getLastKnownLocation(provider) } catch (e: SecurityException) { null }
            sb.append("  ").append(last?.let { "${it.latitude}, ${it.longitude} ±${it.accuracy} m" } ?: "-").append("\n\n")
        }
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        text.text = sb
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
