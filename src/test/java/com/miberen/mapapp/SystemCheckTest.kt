package com.miberen.mapapp

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.miberen.mallorca.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppGlobals
import unnamed.BillingConnection
import unnamed.CheckLabel
import unnamed.SimpleSystemCheck
import unnamed.SystemCheck
import unnamed.SystemCheckAdapter
import unnamed.SystemCheckResult
import unnamed.SystemCheckTask

@RunWith(RobolectricTestRunner::class)
class SystemCheckTest {

    private val market = Uri.parse("market://details?id=test.pro")

    /** The checks run and the grid lists each result; the PRO check, unpaid, offers the purchase when tapped. */
    @Test
    fun checksRunAndListTheirResults() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application) = BillingConnection(application, mapOf("pro" to 256))
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> = emptyArray()
            override fun getOverlayClasses(): Array<Class<*>>? = null
            override fun getMarketUri() = market
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val checks = arrayOf<SystemCheck>(
            SimpleSystemCheck(app, CheckLabel("Cache"), whatToCheck = 2),
            SimpleSystemCheck(app, CheckLabel("Projections"), whatToCheck = 5),
            IABSystemCheck5(app))
        val root = AppGlobals.getCacheRoot(app)
        val result = runBlocking { SystemCheckTask(activity, checks, root, null).invoke(this) } as Pair<*, *>

        assertEquals(SystemCheckResult.Ok, checks[0].result)
        assertEquals(SystemCheckResult.Ok, checks[1].result)
        // no store here: the licence check is not ready, so the PRO check fails (unpaid)
        assertEquals(SystemCheckResult.Error, checks[2].result)
        assertEquals(1, result.second)

        val adapter = SystemCheckAdapter(app, LayoutInflater.from(activity), checks)
        val row = adapter.getView(0, null, null)
        assertEquals("Cache", row.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals(root.absolutePath, row.findViewById<TextView>(R.id.tv_result)!!.text.toString())

        checks[2].openPurchase(activity, root)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(market, started.data)
    }
}
