/*
 * Robolectric tests for the system check screen and the consent status screen. The first test
 * waits for a BillingConnection to become ready and installs it as the licence check through an
 * anonymous FreemiumMapAppSpecifics5 set on InitializerFactory.specifics. It then waits for the
 * activity's checks to finish and reads their results, the text report from menu item 3 and the
 * store link of the in-app billing check. The second test reads the consent state and location
 * texts, presses the privacy policy button and checks the log for the loaded form.
 */
package com.miberen.mapapp

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.GridView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import unnamed.BillingConnection
import unnamed.SystemCheck

@RunWith(RobolectricTestRunner::class)
class SystemCheckActivityTest {

    /** The screen runs its checks, shows each result and writes the report; the unpaid PRO check offers the purchase. */
    @Test
    fun checksRunAndReportListsThem() {
        // as at the app's start, the licence check asks the store first (none here: unpaid)
        val billing = BillingConnection(ApplicationProvider.getApplicationContext(), mapOf("pro" to 256))
        billing.connect { }
        // Polls up to 100 times at 20 ms, about 2 s, sleeping only while the connection is not yet
        // ready; readiness is not asserted.
        repeat(100) { if (!billing.isReady(ApplicationProvider.getApplicationContext())) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // specifics is static and is set before the activity is built, so the checks the screen
        // runs use this licence check, database version and market link.
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application) = billing
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> = emptyArray()
            override fun getOverlayClasses(): Array<Class<*>>? = null
            override fun getMarketUri() = Uri.parse("market://details?id=test.pro")
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
        val activity = Robolectric.buildActivity(SystemCheckActivity::class.java).setup().get()
        // Waits up to 200 rounds of 20 ms, about 4 s, for the checks to finish; the assertion
        // below fails if they are still running.
        repeat(200) {
            if (activity.checksRunning) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertFalse(activity.checksRunning)
        val grid = activity.findViewById<GridView>(android.R.id.list)
        val checks = (0 until grid.adapter.count).map { grid.adapter.getItem(it) as SystemCheck }
        assertTrue(checks.all { it.result != null })
        assertTrue(checks.any { it is IABSystemCheck5 })

        shadowOf(activity).clickMenuItem(3)
        shadowOf(Looper.getMainLooper()).idle()
        // The report from menu item 3 is the message of the most recently shown dialog.
        val report = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString()
        assertTrue(report, report.startsWith("# System check Report"))
        assertTrue(report, checks.all { report.contains(it.name.text) })
        assertEquals(activity.getString(com.miberen.mallorca.R.string.in_app_billing), checks.first { it is IABSystemCheck5 }.name.text)
        assertEquals("Free version", checks.first { it is IABSystemCheck5 }.label!!.text)

        // no store here: tapping the PRO check opens the store page
        val pro = checks.indexOfFirst { it is IABSystemCheck5 }
        // The check's adapter position serves as both position and id; the clicked view is null.
        grid.performItemClick(null, pro, pro.toLong())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The started intent carries the market URI returned by getMarketUri() above.
        assertEquals(Uri.parse("market://details?id=test.pro"), started.data)
    }

    /** The consent screen shows the status (no consent server: unknown) and opens the form, which closes again. */
    @Test
    fun consentStatusShownAndFormOpened() {
        val activity = Robolectric.buildActivity(ConsentStatusActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ConsentStatusActivity::class.java).putExtra("appId", "pub-1")).setup().get()
        val state = activity.findViewById<android.widget.TextView>(com.miberen.mallorca.R.id.tv_state)!!
        assertEquals("Unknown", state.text.toString())
        assertEquals("isRequestLocationInEeaOrUnknown: true", activity.findViewById<android.widget.TextView>(com.miberen.mallorca.R.id.tv_loc)!!.text.toString())
        activity.findViewById<android.widget.Button>(com.miberen.mallorca.R.id.btn_privacy_policy)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the privacy policy button must log onConsentFormLoaded, and the state text
        // stays "Unknown" afterwards.
        assertTrue(ShadowLog.getLogsForTag("com.example.admob").any { it.msg == "onConsentFormLoaded" })
        assertEquals("Unknown", state.text.toString())
    }
}
