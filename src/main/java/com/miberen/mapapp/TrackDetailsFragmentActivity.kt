/*
 * Shows one track's details in a fragment that fills the window and gets the intent's extras as
 * its arguments. The id read in onCreate is the one a confirmed delete removes.
 */
package com.miberen.mapapp

import android.content.Intent
import android.os.Bundle
import unnamed.DialogHost
import unnamed.TrackDetailsFragment
import unnamed.TrackRepositoryProvider

/**
 * Hosts the details of track "trackId" (or its segment "track.segment"). The confirmed delete
 * (action 4) deletes the track and closes.
 */
class TrackDetailsFragmentActivity : BaseActivity(), DialogHost {
    @JvmField
    var trackId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Read again on every creation, so after a recreation it still holds the intent's id; -1
        // when the extra is missing.
        trackId = intent.getLongExtra("trackId", -1L)
        // On a recreation the fragment manager restores the fragment, and replacing it would
        // discard that restored one.
        if (savedInstanceState == null) {
            val fragment = TrackDetailsFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, "frag").commit()
        }
    }

    override fun onDialogPositive(action: Int, data: Intent?) {
        // Other confirmed actions are ignored.
        if (action == TrackDetailsFragment.MENU_DELETE) {
            TrackRepositoryProvider.getInstance(this).deleteTracks(longArrayOf(trackId))
            finish()
        }
    }
}
