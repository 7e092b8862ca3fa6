/*
 * Shows SetImageFrameView and applies an aspect_ratio extra to it when one is given, converting
 * the double to float; without the extra the view keeps its own ratio.
 */
package com.miberen.mapapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.miberen.mapapp.ui.SetImageFrameView
import com.miberen.mallorca.R

class SetImageFrameActivity : AppCompatActivity() {

    private lateinit var frameView: SetImageFrameView

    companion object {
        //no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_image_frame)

        frameView = findViewById<SetImageFrameView>(R.id.img_frame_view)!!

        val intent = intent
        if (intent != null && intent.hasExtra("aspect_ratio")) {
            frameView.aspectRatio = intent.getDoubleExtra("aspect_ratio", 1.0).toFloat()
        }
    }
}
