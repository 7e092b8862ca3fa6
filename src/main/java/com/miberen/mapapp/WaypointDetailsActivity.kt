package com.miberen.mapapp

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.BackgroundJob
import unnamed.WaypointStore

/** Shows a waypoint ("item_id"): its name and description; clears the photo thumbnails on request (BackgroundJob 14). */
class WaypointDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wp = WaypointStore.getInstance(this).getByIds(longArrayOf(intent.getLongExtra("item_id", -1L))).firstOrNull()
        title = wp?.name
        setContentView(TextView(this).apply { text = wp?.description })
    }

    /** Deletes the thumbnails cache, then says so. */
    fun clearThumbnails() {
        lifecycleScope.launch { BackgroundJob(this@WaypointDetailsActivity, null, 14).invoke(this) }
    }
}
