package unnamed

import android.content.Context
import androidx.fragment.app.DialogFragment

/** The name/description editor of a route; [showTagsEditor] when the description was tapped. */
object RouteEditDialogFactory {
    @JvmStatic
    fun create(context: Context, route: Route, requestCode: Int, showTagsEditor: Boolean): DialogFragment =
        EditDialogs.createEditDialog(context, route, requestCode, if (showTagsEditor) 1 else 0)
}
