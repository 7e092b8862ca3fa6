/*
 * Shows the ad consent status for the app id passed in the intent and lets the user open the
 * consent form. onCreate requires the appId extra and then requests consent info. Its listener
 * writes the status and the EEA-or-unknown flag into two text views, or writes the error text on
 * failure. The privacy button builds and loads a form offering personalized, non-personalized and
 * ad-free choices. The form is shown once it has loaded, and closing it requests consent info
 * again, which refreshes the views.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.miberen.mallorca.R
import java.net.MalformedURLException
import java.net.URL

class ConsentStatusActivity : AppCompatActivity() {

    private lateinit var tvState: TextView
    private lateinit var tvLoc: TextView

    private lateinit var appId: String

    private fun logError(msg: String) {
        Log.e("com.example.admob", msg)
    }

    private fun logInfo(msg: String) {
        Log.i("com.example.admob", msg)
    }

    /**
     * The app id is sent as the only entry in the id array, and the result arrives later in the
     * listener.
     */
    private fun requestConsentInfo() {
        val consentInformation = ConsentInformation.getInstance(this)

        consentInformation.requestConsentInfoUpdate(
            arrayOf(appId),
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    when (consentStatus) {
                        ConsentStatus.UNKNOWN -> tvState.text = "Unknown"
                        ConsentStatus.PERSONALIZED -> tvState.text = "Personalized"
                        ConsentStatus.NON_PERSONALIZED -> tvState.text = "Non Personalized"
                    }
                    tvLoc.text =
                        "isRequestLocationInEeaOrUnknown: ${consentInformation.isRequestLocationInEeaOrUnknown}"
                }

                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    tvState.text = errorDescription
                }
            }
        )
    }

    private fun showConsentForm() {
        // A malformed privacy URL is reported in the state view, and the builder then gets null.
        val privacyUrl = try {
            URL("https://www.your.com/privacyurl")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            tvState.text = e.localizedMessage ?: e.message
            null
        }
        // form is declared before it is assigned so the loaded callback can reach the built form.
        // show is posted to the UI thread.
        var form: ConsentForm? = null
        form = ConsentForm.Builder(applicationContext, privacyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    logInfo("onConsentFormLoaded")
                    // Consent form loaded successfully.
                    runOnUiThread { form?.show() }
                }

                override fun onConsentFormOpened() {
                    // Consent form was displayed.
                }

                override fun onConsentFormClosed(
                    consentStatus: ConsentStatus,
                    userPrefersAdFree: Boolean
                ) {
                    // Re-queries after the form closes so the displayed status reflects the user's
                    // new choice.
                    requestConsentInfo()
                }

                override fun onConsentFormError(errorDescription: String) {
                    logError(errorDescription)
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withAdFreeOption()
            .build()

        // Loading is asynchronous, and showing happens only in onConsentFormLoaded.
        form?.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extraApId = intent.getStringExtra("appId")
        // A missing appId extra throws before any view is set up.
        appId = extraApId ?: throw IllegalStateException("No app id given !!")

        setContentView(R.layout.activity_consent_status)

        tvState = findViewById(R.id.tv_state)!!
        tvLoc = findViewById(R.id.tv_loc)!!

        findViewById<Button>(R.id.btn_privacy_policy)!!.setOnClickListener {
            showConsentForm()
        }

        // The status is requested on every creation, so the views fill in without a button press.
        requestConsentInfo()
    }

    companion object {
    }
}
