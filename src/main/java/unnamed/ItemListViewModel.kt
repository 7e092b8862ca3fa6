package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Items of an [ItemListPanel], their bounding box and their distances from the user (metres). */
class ItemListViewModel : ViewModel() {
    var items: List<*>? = null
    var bbox: BoundingBox? = null
    val distances = MutableLiveData<FloatArray>()
}
