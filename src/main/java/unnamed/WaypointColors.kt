package unnamed

import androidx.compose.ui.graphics.Color

/** Colours of waypoint rows. */
object WaypointColors {
    /** Grey for a waypoint already reached, the default text colour otherwise. */
    fun textColor(completed: Boolean): Color = if (completed) Color.Gray else Color.Unspecified
}
