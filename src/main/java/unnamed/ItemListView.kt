package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/** A list screen whose items are restored after a restart (MapSetupCoroutine kind 10). */
interface ItemListView {
    val isReleased: Boolean
    val changeListener: ChangeListener?
    fun setItems(items: ArrayList<Any?>)
    fun restoreFocus(focus: FocusState)

    fun interface ChangeListener {
        fun onChanged()
    }
}

/** Loads the items of a list; one per app. */
abstract class ItemRepository {
    abstract fun load(state: android.os.Bundle, key: String): ArrayList<Any?>

    /** Holds the app's repository. */
    class Holder {
        var instance: ItemRepository? = null
        fun getInstance(context: Context): ItemRepository? = instance
    }

    companion object {
        @JvmField
        val holder = Holder()
    }
}

/** The focused item of a list: its position. */
class FocusState(val position: Int) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(position)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FocusState> {
            override fun createFromParcel(source: Parcel) = FocusState(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<FocusState>(size)
        }
    }
}
