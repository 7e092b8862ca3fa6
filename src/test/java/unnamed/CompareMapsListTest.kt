/*
 * Runs the compare-maps view model's loading in two steps and checks the published list. The
 * loader runs on the IO dispatcher, then the continuation publishes its result. The specifics set
 * up two raster base maps and one cadastral overlay. The query at the end collects the ids of
 * visible base layers, and every shown layer must be among them, which leaves the overlay out.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.miberen.mapapp.InitializerFactory
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.MallorcaAerialTileCacheInfo
import com.miberen.mapapp.MallorcaMTNRasterTileCacheInfo
import com.miberen.mapapp.SpainCatastralOverlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompareMapsListTest {
    /** BackgroundJob case 1: the base maps are loaded off the main thread, then shown in the picker. */
    @Test
    fun thePickerListsTheBaseMapsButNoOverlay() {
        // Set before the view model is created, so it sees this layer configuration.
        InitializerFactory.specifics = object : FreemiumMapAppSpecifics5() {
            override fun getLicenseCheck(application: Application): BillingConnection? = null
            override fun getMapActivityClass(): Class<*> = FragmentActivity::class.java
            override fun getDbVersion() = 11
            override fun getTileCacheClasses(): Array<Class<*>> =
                arrayOf(MallorcaMTNRasterTileCacheInfo::class.java, MallorcaAerialTileCacheInfo::class.java)
            override fun getOverlayClasses(): Array<Class<*>>? = arrayOf(SpainCatastralOverlay::class.java)
            override fun getMarketUri(): Uri = Uri.EMPTY
            override fun mainActivity(): Class<*> = FragmentActivity::class.java
        }
        val vm = CompareMapViewModel(ApplicationProvider.getApplicationContext<Application>())
        val list = runBlocking {
            // Runs the loader block on Dispatchers.IO and casts its result to a list.
            withContext(Dispatchers.IO, LoaderCoroutine(vm, null, 28)) as List<*>
        }
        // The continuation receives the loaded list and publishes it to mapSourceState.
        runBlocking { BackgroundTaskContinuation(vm, list, null, 21).invoke(this) }
        val shown = vm.mapSourceState.value as List<*>
        assertEquals(list, shown)
        // Two tile cache classes give two base maps; the overlay class adds none.
        assertEquals(2, shown.size)
        val baseMaps = HashSet<Long>()
        // Collects the ids of visible base layers (overlay=0, hidden=0) to check the shown list
        // against.
        vm.appSpecifics.readableDatabase.rawQuery("SELECT _id FROM layers WHERE overlay=0 AND hidden=0", null).use {
            while (it.moveToNext()) baseMaps.add(it.getLong(0))
        }
        // only base maps, no overlay (the cadastre) or hidden map
        assertTrue(shown.all { (it as com.miberen.mapapp.TiledMapLayer).layerId in baseMaps })
    }
}
