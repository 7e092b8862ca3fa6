/*
 * Runs the action of the launching intent on the tracking service, then finishes. onResume creates
 * a ServiceBinder with this activity as its listener, onServiceBound runs the action, and onPause
 * unbinds.
 */
package com.miberen.mapapp

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.miberen.mallorca.R

/**
 * Performs a shortcut action on the tracking service and finishes afterwards.
 */
class ShortCutActionDelegateActivity : Activity(), ServiceBinder.ServiceConnectionListener {

    private var delegate: ServiceBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        delegate?.unbind()
    }

    override fun onResume() {
        super.onResume()
        // A new ServiceBinder replaces the field on each resume, to pair with the unbind in
        // onPause.
        delegate = ServiceBinder(this, this)
    }

    override fun onServiceBound(binder: TrackingService.TrackingServiceBinder) {
        intent?.also {
            InitializerFactory.initialize(this)
            // A null action becomes an empty string, so it takes the toast branch.
            when (it.action ?: "") {
                "com.miberen.mapapp.ts_start_trackrecord" -> binder.startTrackRecording()
                else -> Toast.makeText(this, R.string.action_not_supported, Toast.LENGTH_SHORT).show()
            }

            // Reached in both branches, but only when an intent is present.
            finish()
        }
    }
}
