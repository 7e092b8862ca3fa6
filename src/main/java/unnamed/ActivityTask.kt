package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Background steps of the map screen's blocks (CoroutineBlocks), by [kind]:
 * 15 places named like the search text (platform geocoder), nearest to the location first;
 * 17 draws the map into the bitmap and writes it as PNG to the file (false and the error in the
 * holder when writing fails).
 */
class ActivityTask(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        15 -> search(a as Context, b as String, d as Location?)
        17 -> writeImage(a as MapViewProvider, b as Bitmap, c as File, d as ErrorHolder)
        else -> throw NoWhenBranchMatchedException()
    }

    @Suppress("DEPRECATION")
    private suspend fun search(context: Context, term: String, location: Location?): List<Address>? {
        val geocoder = Geocoder(context)
        val found = try {
            if (Build.VERSION.SDK_INT >= 33) geocode(geocoder, term) else geocoder.getFromLocationName(term, 20)
        } catch (e: IOException) {
            LogTags.log(e)
            null
        } ?: return null
        if (location == null) return found
        val dist = FloatArray(1)
        return found.sortedBy {
            Location.distanceBetween(location.latitude, location.longitude, it.latitude, it.longitude, dist)
            dist[0]
        }
    }

    /** The listener form of the lookup (API 33+); an error is thrown as the blocking form does. */
    @RequiresApi(33)
    private suspend fun geocode(geocoder: Geocoder, term: String): List<Address> = suspendCancellableCoroutine { cont ->
        geocoder.getFromLocationName(term, 20, object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<Address>) = cont.resume(addresses)
            override fun onError(errorMessage: String?) = cont.resumeWithException(IOException(errorMessage))
        })
    }

    private fun writeImage(screen: MapViewProvider, bitmap: Bitmap, file: File, errors: ErrorHolder): Boolean {
        val view = screen.getTileMapView()
        view.drawBitmap(bitmap, 0, 0, view.getMapOverlays())
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            errors.error = e
            false
        }
    }
}
