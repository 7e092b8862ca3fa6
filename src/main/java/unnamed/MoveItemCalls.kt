/*
 * Exposes Compose functions to Java callers of the move-items screen, turning plain floats into dp
 * and a long ARGB value into a Color. content draws the screen from the activity's
 * MoveItemViewModel: the title, the folder list while no target is chosen, a button that opens the
 * new-folder dialog and a button that moves the items. After the move it finishes the activity
 * with RESULT_OK. nameDialog keeps the typed name in remembered state and passes it to onResult
 * when OK is pressed.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.miberen.mallorca.R
import com.miberen.mapapp.jpc.JPCMoveDBItemActivity

/** Compose calls of JPCMoveDBItemActivity that Java cannot write (Dp and Color parameters). */
object MoveItemCalls {
    @JvmField
    val NO_ACTIONS: @Composable RowScope.() -> Unit = {}

    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    @JvmStatic
    fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

    @JvmStatic
    @Composable
    fun text(text: String, modifier: Modifier, argb: Long, style: TextStyle) {
        // toInt keeps the low 32 bits of the long, so a value such as 0xFF000000 becomes the int
        // ARGB of opaque black, which Color(Int) reads as ARGB.
        Text(text, modifier, color = Color(argb.toInt()), style = style)
    }

    @JvmStatic
    @Composable
    fun theme(content: @Composable () -> Unit) {
        MaterialTheme(content = content)
    }

    /** Asks for a new folder's name; OK hands it to onResult. */
    @JvmStatic
    @Composable
    fun nameDialog(onDismiss: () -> Unit, onResult: (String) -> Any?) {
        // remember keeps the typed text across recompositions. The text starts empty each time the
        // dialog enters composition.
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = { onResult(name); onDismiss() }) { Text(stringResource(R.string.ok)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.folder)) },
            text = { TextField(value = name, onValueChange = { name = it }) },
        )
    }

    /**
     * The screen's body: the path to the target folder, the folders at the top level, a button that
     * adds a folder and one that moves the items into the target folder.
     */
    @JvmStatic
    @Composable
    fun content(activity: JPCMoveDBItemActivity, padding: PaddingValues) {
        val model = activity.getViewModel()
        Column(Modifier.padding(padding)) {
            activity.renderTitle(0, currentComposer)
            // The list shows only while no target is set. A click sets the target, which hides the
            // list on the next recomposition. Every element is cast to RouteBase, so folders must
            // hold only RouteBase items.
            if (model.folder.value == null) {
                for (f in model.folders) {
                    val folder = f as RouteBase
                    ListItem(headlineContent = { Text(folder.name) }, modifier = Modifier.clickable { model.folder.value = folder })
                }
            }
            Row {
                TextButton(onClick = { model.dialogVisible.value = true }) { Text(stringResource(R.string.folder)) }
                // move runs on the click itself, before the result is set and the activity
                // finishes.
                Button(onClick = {
                    model.move()
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }) { Text(stringResource(R.string.move_to_folder)) }
            }
        }
    }
}
