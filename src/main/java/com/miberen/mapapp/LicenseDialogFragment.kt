/*
 * Inflates the licence layout and shows the ads-consent text only when the "euAdsConsentTab"
 * argument is true. It wires two buttons to the hosting activity, if that activity is a
 * StartupListener. Accept removes the dialog and calls onLicenseAccepted; decline calls
 * onDialogCancelled and leaves the dialog in place.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/**
 * The licence to accept on first start; with "euAdsConsentTab" it also tells about the ads
 * consent. The host is a [StartupListener].
 */
class LicenseDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_license, container, false)
        // A missing bundle or key counts as false.
        val consentTab = arguments?.getBoolean("euAdsConsentTab", false) ?: false
        view.findViewById<TextView>(R.id.tv_ads_consent)!!.visibility = if (consentTab) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.bt_accept)!!.setOnClickListener {
            // commit is asynchronous, so onLicenseAccepted runs while this fragment is still
            // attached.
            parentFragmentManager.beginTransaction().remove(this).commit()
            (activity as? StartupListener)?.onLicenseAccepted()
        }
        // Decline does not remove the dialog; what follows is up to the host.
        view.findViewById<Button>(R.id.bt_decline)!!.setOnClickListener {
            (activity as? StartupListener)?.onDialogCancelled()
        }
        return view
    }
}
