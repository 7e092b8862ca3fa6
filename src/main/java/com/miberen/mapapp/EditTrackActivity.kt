/*
 * Builds a vertical form in code with three fields prefilled from the track found by the "trackId"
 * extra. Save copies the texts back onto that same track object, stores it through updateTrack and
 * closes the screen. If no track has the id, the activity finishes at once without showing
 * anything.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.miberen.mallorca.R
import unnamed.TrackRepositoryProvider

/**
 * Edits a stored track (extra `trackId`): its name, description and activity.
 */
class EditTrackActivity : AppCompatActivity() {
    lateinit var etName: EditText
    lateinit var etDesc: EditText
    lateinit var etActivity: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = TrackRepositoryProvider.getInstance(this)
        // A missing extra looks up -1; on no match onCreate returns right after finish(), before
        // any view is built.
        val track = store.getTrackById(intent.getLongExtra("trackId", -1L)) ?: return finish()
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        etName = EditText(this).apply { setText(track.name); setHint(R.string.name) }
        etDesc = EditText(this).apply { setText(track.description); setHint(R.string.description) }
        etActivity = EditText(this).apply { setText(track.activity); setHint(R.string.activity) }
        val save = Button(this).apply { setText(R.string.save) }
        // The handler closes over the fetched track, so edits change it in place just before
        // updateTrack; leaving with Back stores nothing.
        save.setOnClickListener {
            track.name = etName.text.toString()
            track.description = etDesc.text.toString()
            track.activity = etActivity.text.toString()
            store.updateTrack(track)
            finish()
        }
        listOf(etName, etDesc, etActivity, save).forEach { form.addView(it) }
        setContentView(form)
        // The title shows the name as loaded, not later edits.
        title = track.name
    }
}
