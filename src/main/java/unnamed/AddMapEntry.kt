package unnamed

import android.app.Activity
import android.content.Intent
import kotlin.reflect.KClass

/** A button of the add-map chooser: its label, the capability it needs and what it starts. */
class AddMapEntry(val label: String, val capability: Int) {
    var intent: AddMapAction? = null
}

/** What an add-map button starts: a wizard screen, or a file picker whose result the main screen gets by request code. */
class AddMapAction private constructor(val requestCode: Int, val screen: KClass<*>?) {
    constructor(requestCode: Int) : this(requestCode, null)
    constructor(screen: KClass<*>) : this(-1, screen)

    fun start(activity: Activity) {
        if (screen != null) {
            activity.startActivity(Intent(activity, screen.java))
        } else {
            activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), requestCode)
        }
    }
}

/** A titled group of add-map buttons. */
class MapCategory(val label: String) {
    val entries = mutableListOf<AddMapEntry>()
}
