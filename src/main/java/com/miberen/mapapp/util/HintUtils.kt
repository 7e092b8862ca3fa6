package com.miberen.mapapp.util

import android.content.Context
import android.view.View
import android.widget.TextView

object HintUtils {

    /** Shows the hint view, if it holds a hint. */
    @JvmStatic
    fun showHint(context: Context, tvHint: TextView) {
        if (!tvHint.text.isNullOrBlank()) tvHint.visibility = View.VISIBLE
    }
}
