package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.miberen.mapapp.MallorcaMapsActivity

/** Route from the point sheet: the map screen calculates a route from here to the point. */
object MapContentUpdateManager {
    @JvmStatic
    fun routeTo(sheet: Fragment, to: GeoPoint) {
        val ctx = sheet.requireContext()
        val from = LocationUtils.getLastKnownLocation(ctx) ?: return
        sheet.startActivity(Intent(Intent.ACTION_VIEW, null, ctx, MallorcaMapsActivity::class.java).putExtra("com.miberen.view.what", "calc_route")
            .putParcelableArrayListExtra("agPoints", arrayListOf(GeoPoint(from.latitude, from.longitude), to)))
    }
}
