package com.miberen.mapapp

import android.content.Context
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import util.CacheChecks
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** Where the tile cache lies ("sdcard.cache.root") and which folders can hold it. */
object StorageHelper {

    /** The default root: the app's folder on the primary external storage, else internal. */
    @JvmStatic
    fun getDefaultCacheRoot(context: Context): File =
        context.getExternalFilesDir(null) ?: context.filesDir

    @JvmStatic
    fun getCacheRoot(context: Context): File {
        val path = PreferenceManager.getDefaultSharedPreferences(context).getString("sdcard.cache.root", null)
        return if (path != null) File(path) else getDefaultCacheRoot(context)
    }

    /** The app's folder on a removable storage, or null without one. */
    @JvmStatic
    fun getSecondaryStorage(context: Context): File? {
        val dirs = ContextCompat.getExternalFilesDirs(context, null)
        return dirs.drop(1).firstOrNull { it != null && Environment.getExternalStorageState(it) == Environment.MEDIA_MOUNTED }
    }

    /** The folders offered as cache root: internal, then each mounted external storage. */
    @JvmStatic
    fun getCacheRootCandidates(context: Context): List<File> {
        val roots = ArrayList<File>()
        roots.add(context.filesDir)
        for (dir in ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null && Environment.getExternalStorageState(dir) == Environment.MEDIA_MOUNTED) {
                roots.add(dir)
            }
        }
        return roots
    }

    /** The map scale for a display density, rounded to the given decimals. */
    @JvmStatic
    fun densityScale(density: Float, decimals: Int): Float =
        BigDecimal(density.toDouble()).setScale(decimals, RoundingMode.HALF_UP).toFloat()

    @JvmStatic
    fun isReady(context: Context): Boolean = CacheChecks.isWritable(getCacheRoot(context))
}
