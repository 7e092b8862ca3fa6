/*
 * A dialog that edits one text field of a stored track and saves it. The "fcsd" argument picks the
 * field, and any value other than 1 or 2 means the name. OK writes the text into that field,
 * updates the track in the store and reports all three texts to the target fragment. Cancel
 * changes nothing.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/**
 * Edits one text of track "track_id": "fcsd" 0 name, 1 description, 2 activity. OK stores it and
 * hands name, desc and activity to the target fragment's onActivityResult.
 */
class ChoiceDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val store = TrackRepositoryProvider.getInstance(requireContext())
        // The track must exist; a missing id throws here when the dialog is built.
        val track = store.getTrackById(requireArguments().getLong("track_id"))!!
        val field = requireArguments().getInt("fcsd")
        val et = EditText(requireContext())
        et.setText(when (field) { 1 -> track.description; 2 -> track.activity; else -> track.name })
        return AlertDialog.Builder(requireContext())
            .setTitle(when (field) { 1 -> R.string.description; 2 -> R.string.activity; else -> R.string.name })
            .setView(et)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = et.text.toString()
                when (field) { 1 -> track.description = text; 2 -> track.activity = text; else -> track.name = text }
                store.updateTrack(track)
                val data = Intent().putExtra("name", track.name).putExtra("desc", track.description).putExtra("activity", track.activity)
                // With no target fragment, the change is still stored but no one is told.
                @Suppress("DEPRECATION")
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
