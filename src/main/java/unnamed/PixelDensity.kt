/*
 * Converts dp to pixels through a Compose Density; at density 2, 8 dp gives 16 px.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

typealias PixelDensity = Density

fun Density.dpToPx(dp: Float): Float = dp.dp.toPx()
