/*
 * Builds a form in code for the waypoint found by the "wpId" extra: name and description fields,
 * the inflated photo switcher, an empty frag_container frame and a Save button. On open, the
 * waypoint's first stored photo, if any, is recorded in photoFile and photoUri, and updatePhoto
 * loads its thumbnail in the background. Save writes the texts through updateAndNotify, attaches
 * photoFile only while photoChanged is set, and finishes. Without a matching waypoint the screen
 * finishes at once.
 */
package com.miberen.mapapp

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.miberen.mallorca.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.SwitchingFunction
import unnamed.WaypointStore

/**
 * Edits a stored waypoint (extra `wpId`): its name, description and photo. The photo part shows the
 * thumbnail of the photo once loaded (SwitchingFunction 14); a picked photo (the photo callback) goes
 * into frag_container as PhotoPreviewFragment and is stored with the waypoint on save.
 */
class EditWaypointActivity : AppCompatActivity() {
    lateinit var ivPhotoThumb: ImageView
    lateinit var viewSwitcherPhoto: ViewAnimator
    lateinit var etName: EditText
    lateinit var etDesc: EditText
    @JvmField var photoUri: Uri? = null
    /**
     * The file added to the waypoint on save, and only when photoChanged is true; onCreate sets it
     * to the first stored photo.
     */
    @JvmField var photoFile: File? = null
    /**
     * Loading the stored photo leaves this false, so opening and saving does not add the existing
     * photo a second time.
     */
    @JvmField var photoChanged = false
    /** Set by the photo callback. */
    var modified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = WaypointStore.getInstance(this)
        // A missing extra looks up -1; on no match onCreate stops right after finish().
        val wp = store.getById(intent.getLongExtra("wpId", -1L)) ?: return finish()
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        etName = EditText(this).apply { setText(wp.name); setHint(R.string.name) }
        etDesc = EditText(this).apply { setText(wp.description); setHint(R.string.description) }
        viewSwitcherPhoto = layoutInflater.inflate(R.layout.waypoint_photo, form, false) as ViewAnimator
        // The !! throws if the waypoint_photo layout has no ivPhotoThumb.
        ivPhotoThumb = viewSwitcherPhoto.findViewById(R.id.ivPhotoThumb)!!
        val save = Button(this).apply { setText(R.string.save) }
        save.setOnClickListener {
            wp.name = etName.text.toString()
            wp.description = etDesc.text.toString()
            store.updateAndNotify(wp)
            // takeIf yields null unless photoChanged, so only a changed photo is added, after the
            // texts are stored.
            photoFile?.takeIf { photoChanged }?.let { store.addPhoto(wp.id, it) }
            finish()
        }
        // The frame carries the frag_container id and must be in the content view before any
        // fragment transaction targets that id.
        listOf(etName, etDesc, viewSwitcherPhoto, FrameLayout(this).apply { id = R.id.frag_container }, save)
            .forEach { form.addView(it) }
        setContentView(form)
        title = wp.name
        // Only the first photo is shown; its load starts after setContentView, so the switcher and
        // thumbnail view already exist.
        store.getPhotos(wp.id).firstOrNull()?.let {
            val file = File(it.path)
            photoFile = file
            photoUri = Uri.fromFile(file)
            updatePhoto(this, file)
        }
    }

    companion object {
        /** Loads a thumbnail of the photo off the main thread and shows it (SwitchingFunction 14). */
        @JvmStatic
        fun updatePhoto(activity: EditWaypointActivity, file: File) {
            // lifecycleScope cancels the job when the activity is destroyed, so a slow decode does
            // not touch a finished screen.
            activity.lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    // The first pass reads only the image bounds, not pixels, to learn the height.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(file.path, bounds)
                    // The sample size is height / 400, at least 1. A 3000-pixel-high photo gives
                    // 7, which the decoder rounds down to 4, for about 750 px. An unreadable file
                    // makes decodeFile return null, and that null is passed on.
                    BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = maxOf(1, bounds.outHeight / 400) })
                }
                // Runs after withContext returns to the scope's main dispatcher, so views may be
                // touched here.
                SwitchingFunction(activity, 14).invoke(bitmap)
            }
        }
    }
}
