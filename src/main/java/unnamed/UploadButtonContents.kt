/*
 * Three composable row lambdas, each showing one fixed text, for use as button content.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels of the buttons of JPCAddCustomMapAsMBTilesActivity. */
object UploadButtonContents {
    @JvmField
    val uploadButtonContent: @Composable RowScope.() -> Unit = { Text("Choose map and upload") }

    @JvmField
    val resetButtonContent: @Composable RowScope.() -> Unit = { Text("Convert another map") }

    @JvmField
    val retryButtonContent: @Composable RowScope.() -> Unit = { Text("Retry") }
}
