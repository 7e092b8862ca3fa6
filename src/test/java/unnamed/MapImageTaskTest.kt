/*
 * Builds a tile cache of plain green tiles and draws an offline ScreenTileMapView2 from it. The
 * test waits for the view's tile requests to drain by polling pendingRequestsCount and idling the
 * main looper. It then runs ActivityTask, the map-image job, on Dispatchers.IO. The task's boolean
 * result, the ErrorHolder and the decoded PNG's width and pixel colour are checked afterwards.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.miberen.mapapp.AtlTileCacheInfo
import com.miberen.mapapp.ScreenTileMapView2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The map-image job (menu 323): the shown map goes into files/shared/print.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapImageTaskTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun writesTheShownMapAsPng() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // Zoom 1 has a 2 by 2 tile grid. i % 2 picks the x folder and i / 2 the y file, so i =
        // 0..3 writes 0/0, 1/0, 0/1 and 1/1.
        for (i in 0 until 4) {
            val f = File(tmp.root, "tilecache/opentopomap/1/" + i % 2 + "/" + i / 2 + ".png")
            f.parentFile!!.mkdirs()
            // Four 256-pixel tiles make a 512-pixel world at zoom 1. A 512 by 512 view centred on
            // 0, 0 is therefore covered exactly by them.
            val tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            tile.eraseColor(Color.GREEN)
            f.outputStream().use { tile.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val view = ScreenTileMapView2(ctx)
        view.setOffline(true)
        view.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 512, 512)
        view.initMap(ctx, tmp.root, AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 0.0, 0.0, 1)
        // the map as shown: its tiles are loaded from the cache
        view.drawBitmap(Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888), 0, 0, view.getMapOverlays())
        // Checks at most 100 times with 20 ms between rounds, and stops as soon as no tile request
        // is pending.
        for (n in 0 until 100) {
            if (view.pendingRequestsCount == 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One more idle delivers results posted by the last finished request, even when the loop
        // stopped on its first check.
        shadowOf(Looper.getMainLooper()).idle()

        // The shared folder is created here so the file's parent exists when the task writes
        // print.png.
        val file = File(File(ctx.filesDir, "shared").apply { mkdirs() }, "print.png")
        val errors = ErrorHolder()
        // The bitmap the task draws into has the view's own size, 512 by 512.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val saved = runBlocking {
            withContext(Dispatchers.IO, ActivityTask(MapViewProvider { view }, bitmap, file, errors, null, 17))
        }
        assertEquals(true, saved)
        assertNull(errors.error)
        val bytes = file.readBytes()
        val png = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(512, png.width)
        // Pixel 300, 200 lies inside a tile, so it must still be pure green after the PNG round
        // trip.
        assertEquals(Color.GREEN, png.getPixel(300, 200))
    }
}
