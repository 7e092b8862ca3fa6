package com.miberen.mapapp

import android.os.Bundle
import android.widget.ImageView
import android.widget.ViewAnimator
import androidx.appcompat.app.AppCompatActivity
import com.miberen.mallorca.R

/**
 * Adds a waypoint at a point of the map: its photo part, the thumbnail of the photo once loaded (SwitchingFunction 3).
 */
class AddWaypointFromMapActivity : AppCompatActivity() {
    lateinit var ivPhotoThumb: ImageView
    lateinit var viewSwitcherPhoto: ViewAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.waypoint_photo)
        ivPhotoThumb = findViewById(R.id.ivPhotoThumb)!!
        viewSwitcherPhoto = findViewById(R.id.viewSwitcherPhoto)!!
    }
}
