/*
 * Hosts a CalcRouteFragment as the whole content view, sets the action bar up for a title and up
 * navigation, and forwards route recalculation to that fragment.
 */
package com.miberen.mapapp.route

import android.os.Bundle
import androidx.appcompat.app.ActionBar
import com.miberen.mapapp.BaseMapActivity
import unnamed.CalcRouteFragment

class CalcRouteFragmentActivity : BaseMapActivity() {

    private lateinit var calcFragment: CalcRouteFragment

    /**
     * Relies on onCreate having assigned calcFragment; called earlier, the lateinit field would
     * throw.
     */
    override fun calculateRoute() {
        calcFragment.refreshRoute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.let {
            it.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO)
            it.setDisplayShowTitleEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // On first creation the fragment is added with the intent's extras as arguments; after
        // recreation the fragment manager has already restored it, so it is looked up by the same
        // tag rather than added twice.
        if (savedInstanceState == null) {
            calcFragment = CalcRouteFragment()
            calcFragment.arguments = intent.extras

            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, calcFragment, "frag_calc_route").commit()
        } else {
            calcFragment =
                supportFragmentManager.findFragmentByTag("frag_calc_route") as CalcRouteFragment
        }
    }
}
