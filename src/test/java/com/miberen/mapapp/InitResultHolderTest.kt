/*
 * Checks that billing set-up without a store still reports, through its callback, a FALLBACK
 * result and leaves feature 256 off.
 */
package com.miberen.mapapp

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BillingConnectionHolder

@RunWith(RobolectricTestRunner::class)
class InitResultHolderTest {

    /** Without a store the billing set-up falls back and the app stays unpaid. */
    @Test
    fun noStoreFallsBackUnpaid() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val billing = BillingConnectionHolder.getInstance(app)
        var result: InitResultHolder.InitResult? = null
        InitResultHolder(billing).setup(app, object : InitResultHolder.InitCallback {
            override fun onSetupFinished(initResult: InitResultHolder.InitResult) {
                result = initResult
            }
        })
        // The callback arrives asynchronously. Up to 100 rounds of looper idling and 20 ms sleeps,
        // about 2 s, wait for it, and result!! fails the test if it never came.
        repeat(100) {
            if (result == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        assertEquals(InitResultHolder.InitResult.InitStatus.FALLBACK, result!!.status)
        assertFalse(billing.hasFeature(app, 256))
    }
}
