package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The items of a list screen and the selected one. */
class ListViewModel : ViewModel() {
    val items = ArrayList<Any?>()
    val selection = MutableLiveData<Any?>()
}
