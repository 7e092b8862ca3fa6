/*
 * Hosts RouteInstructionsListFragment full screen and passes the launching intent's extras on as
 * its arguments; the fragment is added only on a fresh create, because recreation restores it.
 */
package com.miberen.mapapp

import android.os.Bundle

class RouteInstructionsListFragmentActivity : BaseActivity() {

    companion object {
        //no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val ft = supportFragmentManager.beginTransaction()
            val fragment = RouteInstructionsListFragment()
            fragment.arguments = intent.extras
            ft.replace(android.R.id.content, fragment).commit()
        }
    }
}
