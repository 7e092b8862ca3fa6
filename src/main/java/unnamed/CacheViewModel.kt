package unnamed

import android.util.LongSparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Five stores of cached entries by id and whether any of them holds one. */
class CacheViewModel : ViewModel() {
    val hasEntries = MutableLiveData(false)
    val firstStore = LongSparseArray<Any>()
    val secondStore = LongSparseArray<Any>()
    val thirdStore = LongSparseArray<Any>()
    val fourthStore = LongSparseArray<Any>()
    val fifthStore = LongSparseArray<Any>()
}
