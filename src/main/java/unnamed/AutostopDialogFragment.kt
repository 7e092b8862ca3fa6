/*
 * Shows a title-less dialog whose Compose content draws on a view model holding the waypoints
 * flagged for autostop. On the first view creation the fragment queries the shared WaypointStore
 * for rows whose autostop column equals 1 and copies them into the view model's list. The view
 * model outlives view recreation, so later calls find the list non-empty and skip the query. The
 * store itself is then handed to the view model. renderWaypoint lays out one waypoint as a
 * full-width row with its name and a trailing icon button.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

class AutostopDialogFragment : DialogFragment() {

    private val viewModel by viewModels<AutostopViewModel>()

    private var subtitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The optional "subtitle" argument is read once; it stays null when there are no arguments
        // or no such key.
        subtitle = arguments?.getString("subtitle")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A window feature must be requested before the dialog's content is set, so this runs at
        // the start of view creation.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val ctx = requireContext()

        val waypointStore = WaypointStore.getInstance(ctx.applicationContext)
        if (viewModel.waypoints.isEmpty()) {
            // The single placeholder is bound to "1", so only waypoints whose autostop column
            // equals 1 are loaded.
            val autostopWaypoints = waypointStore.queryWaypoints("autostop ==?", null, null, arrayOf("1"))
            viewModel.waypoints.addAll(autostopWaypoints)
        }
        viewModel.waypointStore = waypointStore

        return ComposeView(ctx).apply {
            setContent {

            }
        }
    }

    @Composable
    private fun renderWaypoint(wp: Waypoint, completed: Boolean) {
        Row(
            modifier = Modifier.fillMaxWidth(1f).padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val color = WaypointColors.textColor(completed)
            // weight(1f, true) makes the name take all space left over by the icon button, which
            // keeps the button at the row's end.
            Text(
                modifier = Modifier.weight(1f, true),
                text = wp.name,
                fontSize = 14.sp,
                color = color
            )
            IconButton(onClick = { }) {
            }
        }
    }
}
