/*
 * On a first creation, puts a new LayerDetailsFragment straight into the activity's content view;
 * after recreation the fragment manager restores the existing one.
 */
package com.miberen.mapapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.LayerDetailsFragment

/** Single-pane host of one layer's details. */
class ManageLayerDetailsFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved-state check keeps a rotation from adding a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, LayerDetailsFragment()).commit()
        }
    }
}
