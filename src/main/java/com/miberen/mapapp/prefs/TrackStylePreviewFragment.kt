/*
 * Fragment whose view is the inflated track style preview layout, not attached to the container,
 * since the fragment manager adds it.
 */
package com.miberen.mapapp.prefs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R

/**
 * Preview for track style preferences.
 */
class TrackStylePreviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.track_style_preview, container, false)
    }
}
