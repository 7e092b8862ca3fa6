package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** An item that has a store id. */
interface IdentifiedItem {
    fun getItemId(): Long
}

/** A shape of the shapes store with its selected feature. */
class ShapeViewModel(app: Application) : AndroidViewModel(app) {
    val shape = MutableLiveData<ShapeCollection?>()
    /** The selected item; an [IdentifiedItem] gives the selection id. */
    val elevationDataLD = MutableLiveData<Any?>()
    val selectedId = MutableLiveData<Long?>()

    fun prepare(id: Long) {
        shape.postValue(JpcShapeStore.getInstance(getApplication()).loadShape(getApplication(), id))
    }

    fun updateSelection(ctx: Context, id: Long?) {
        selectedId.value = id
    }
}
