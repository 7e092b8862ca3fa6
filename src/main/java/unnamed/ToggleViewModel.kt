package unnamed

import androidx.lifecycle.MutableLiveData

/** Items with a check box: stores a toggled item and shows the last one. */
interface ToggleViewModel {
    val selectedItem: MutableLiveData<Any?>
    fun storeItem(item: CheckableItem)
}
