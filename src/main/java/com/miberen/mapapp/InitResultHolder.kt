package com.miberen.mapapp

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.BillingClient.BillingResponseCode
import unnamed.BillingConnection

/**
 * Sets up the licence check (Play billing) and reports how it went.
 */
class InitResultHolder(private val billing: BillingConnection?) {

    /** Without a licence check the app cannot start. */
    fun isSetupRequired(activity: Activity): Boolean = billing != null

    /**
     * OK when the store answered, FALLBACK when no store is reachable (the app runs unpaid),
     * ERROR otherwise.
     */
    fun setup(application: Application, callback: InitCallback) {
        billing!!.connect { result ->
            val status = when (result.responseCode) {
                BillingResponseCode.OK -> InitResult.InitStatus.OK
                BillingResponseCode.BILLING_UNAVAILABLE, BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                    InitResult.InitStatus.FALLBACK
                else -> InitResult.InitStatus.ERROR
            }
            callback.onSetupFinished(InitResult(status, result.debugMessage))
        }
    }

    interface InitCallback {
        fun onSetupFinished(initResult: InitResult)
    }

    class InitResult(val status: InitStatus, val message: String?) {

        enum class InitStatus { OK, FALLBACK, ERROR }

        override fun toString(): String = "$status $message"
    }
}
