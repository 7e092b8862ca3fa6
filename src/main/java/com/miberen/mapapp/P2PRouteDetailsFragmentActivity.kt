/*
 * Builds the details screen from the launching intent and then acts as the go-between for its
 * dialogs. The fragment is created once, under the tag "frag", and each later callback finds it
 * again by that tag, so the answers reach whichever instance the fragment manager has restored. A
 * confirmed delete is the only answer that ends the screen.
 */
package com.miberen.mapapp

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.miberen.mallorca.R
import unnamed.DialogHost
import unnamed.ListActionHandler
import unnamed.RouteDatabase
import unnamed.RouteDetailsFragment

/**
 * Hosts the details of route "routeIds" (one id). Answers the fragment's dialogs: the edit dialog's
 * texts go to the fragment, the confirmed delete (action 9) deletes the route and closes.
 */
class P2PRouteDetailsFragmentActivity : BaseActivity(), ListActionHandler, DialogHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and replacing it would discard the restored one and its state.
        if (savedInstanceState == null) {
            val fragment = RouteDetailsFragment()
            // The fragment reads its arguments from the intent's extras, such as the "routeIds"
            // array the route list puts there.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, "frag").commit()
        }
    }

    /**
     * Looks the fragment up by the tag used in onCreate, so the callbacks below depend on that tag
     * staying the same.
     */
    private fun details() = supportFragmentManager.findFragmentByTag("frag") as RouteDetailsFragment

    override fun onTextEntryResult(requestCode: Int, texts: Array<String>, result: Bundle) {
        details().onTextEntryResult(requestCode, texts, result)
    }

    override fun onDialogAction(dialogId: Int, actionId: Boolean, dialogExtras: Bundle) {}

    override fun onDialogPositive(action: Int, data: Intent?) {
        if (action == 9) {
            // Deletes by the id the fragment holds, then finishes so the screen does not stay on a
            // route that no longer exists.
            RouteDatabase.getInstance(this).deleteRoute(details().routeId)
            Toast.makeText(this, R.string.route_deleted, Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
