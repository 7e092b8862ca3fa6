package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData

/** A list of entries, stored ones first, and whether it is loading. */
class EntryListModel(@JvmField val repository: Repository) {
    @JvmField
    val entries = ArrayList<Any?>()
    @JvmField
    val loading = MutableLiveData(false)

    interface Repository {
        fun loadStored(): List<Any?>
        fun loadFrom(context: Context): List<Any?>
    }
}
