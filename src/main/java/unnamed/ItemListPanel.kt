/*
 * Lists the model's items as text rows, each followed by its formatted distance. The adapter is
 * rebuilt each time the model's distances change. A tap on a Waypoint or Address row hands its
 * point to the map activity through ArgRunnable 18. The model lives in a ViewModelStore that the
 * panel owns.
 */
package unnamed

import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.miberen.mapapp.MallorcaMapsActivity

/** Bottom sheet listing found items with their distance from the user. */
class ItemListPanel : BaseBottomSheetFragment<Any?>() {

    var items: List<*>? = null
    var bbox: BoundingBox? = null

    // Its own store, as the model is asked for before the sheet is attached.
    private val models = ViewModelStore()

    /**
     * Each call goes through the same store, so every call returns one shared model until the
     * store is cleared.
     */
    fun getViewModel(): ItemListViewModel =
        ViewModelProvider(models, ViewModelProvider.NewInstanceFactory())[ItemListViewModel::class.java]

    override fun onDestroy() {
        super.onDestroy()
        // After clear(), a later getViewModel() call creates a fresh, empty model.
        models.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        val model = getViewModel()
        model.distances.observe(viewLifecycleOwner) { d ->
            val rows = (model.items ?: emptyList<Any?>()).mapIndexed { i, item ->
                val dist = if (i < d.size && !d[i].isNaN()) UnitFormatter2.formatDistanceAuto(d[i].toDouble(), true, null).toString() else ""
                labelOf(item) + "  " + dist
            }
            list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, rows)
        }
        // a pick centres the map on the item
        list.setOnItemClickListener { _, _, position, _ ->
            val point = when (val item = model.items?.getOrNull(position)) {
                is Waypoint -> item.geoPoint
                is Address -> GeoPoint(item.latitude, item.longitude)
                else -> null
            }
            if (point != null) ArgRunnable(18, activity as MallorcaMapsActivity, point).run()
        }
        return list
    }

    /**
     * An Address with no lines (max index -1) falls back to its featureName, or to "" when that is
     * null.
     */
    private fun labelOf(item: Any?): String = when (item) {
        is Waypoint -> item.name
        is Address -> if (item.maxAddressLineIndex >= 0) item.getAddressLine(0) else item.featureName ?: ""
        else -> item.toString()
    }
}
