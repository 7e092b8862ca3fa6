package com.miberen.mapapp.wizard

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.MapImportInfo

/**
 * Assistant that imports a map file the user picks (MapSetupCoroutine kind 1 reads the file and
 * lists what it would add). Only the members that import uses; no screen starts it here.
 */
class AddMapAssistantActivity : AppCompatActivity() {

    /** What the assistant has read so far. */
    class AssistantState {
        var mapFileInfo: MapImportInfo? = null
    }

    val assistantState = AssistantState()
    lateinit var tvDetails: TextView
    lateinit var tvName: TextView

    companion object {
        /** 1: import even when the target file exists. */
        @JvmField
        var importMode = 0

        /** Shows the text, or hides the view when there is none. */
        @JvmStatic
        fun setTextOrHide(tv: TextView, text: CharSequence?) {
            tv.text = text
            tv.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
