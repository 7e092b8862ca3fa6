package com.miberen.mapapp

/** The start screen's answers to the licence screen. */
interface StartupListener {

    fun onLicenseAccepted()

    /** The licence was declined. */
    fun onDialogCancelled()
}
