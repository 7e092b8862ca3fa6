/*
 * Reports the in-app billing state as a system check and lets the user start a purchase from it.
 * runCheck gets the license check from the specifics that InitializerFactory returns, asks whether
 * it is ready and whether it has the queried feature, and stores the answer in proVersion and
 * restored. getStatusIcon and openPurchase read those two fields, so they reflect the current
 * state only after runCheck has run. Any exception during the check becomes an Error result with a
 * label built from the exception.
 */
package com.miberen.mapapp

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.miberen.mallorca.R
import com.miberen.mapapp.InitializerFactory
import unnamed.BillingConnection
import unnamed.CheckLabel
import unnamed.IabStatus
import unnamed.SystemCheck
import unnamed.SystemCheckResult
import java.io.File

/**
 * System check implementation for the In-App-Billing state.
 */
class IABSystemCheck5(ctx: Context) : SystemCheck(ctx, CheckLabel(ctx.getString(R.string.in_app_billing))) {

    /**
     * Set by runCheck; while it is false, openPurchase starts a purchase rather than showing the
     * after-purchase message.
     */
    var proVersion = false

    /**
     * Updated only when proVersion is true, so otherwise it keeps its last value.
     */
    var restored = false

    /**
     * A restored pro purchase gets the double check, any other ok result the single check, and a
     * failure the error icon; for example ok true with restored false gives the single green
     * check.
     */
    override fun getStatusIcon(ok: Boolean): Int {
        return if (ok && restored) {
            R.drawable.jk_check_double_green_24dp
        } else if (ok) {
            R.drawable.jk_check_green_24dp
        } else {
            R.drawable.ic_error_outline_red_24dp
        }
    }

    override fun runCheck(ctx: FragmentActivity, extFilesDir: File): SystemCheckResult {
        return try {
            //query for pro version and store the result for later display
            val appCtx = ctx.applicationContext
            val specifics = InitializerFactory.get(appCtx)
            // The !! turns a null license check into an exception, which the catch below reports
            // as an Error result.
            val licenseCheckImpl = specifics.getLicenseCheck(ctx.application)!!
            // A connection that is not ready yields Error and leaves proVersion and the label
            // unchanged.
            if (licenseCheckImpl.isReady(appCtx)) {
                proVersion = licenseCheckImpl.hasFeature(appCtx, 256)
                label = CheckLabel(if (proVersion) "PRO Version" else "Free version")
                if (proVersion) {
                    restored = IabStatus.getInstance(appCtx).isRestored()
                }
                SystemCheckResult.Ok
            } else {
                SystemCheckResult.Error
            }
        } catch (e: Exception) {
            // The label text falls back from the localized message to the plain message to a
            // generic error string, and its second part from the message to the class name.
            val msg = e.localizedMessage ?: e.message ?: ctx.getString(R.string.error_occurred)
            val obj = e.message ?: e.javaClass.name
            label = CheckLabel(msg, obj)
            SystemCheckResult.Error
        }
    }

    override fun openPurchase(ctx: FragmentActivity, extFilesDir: File) {
        if (proVersion) {
            Toast.makeText(ctx, R.string.after_purchase_msg, Toast.LENGTH_SHORT).show()
        } else {
            //redirect the user to open an IAB activity
            val specifics = InitializerFactory.get(ctx)
            val licenseCheck = specifics.getLicenseCheck(ctx.application)
            // A null license check fails this test, so nothing happens.
            if (licenseCheck is BillingConnection) {
                licenseCheck.startPurchase(ctx, specifics.getMarketUri())
            }
        }
    }
}
