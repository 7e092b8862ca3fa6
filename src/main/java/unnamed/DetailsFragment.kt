package unnamed

import androidx.fragment.app.Fragment

/** A fragment that shows loaded [Details]. */
abstract class DetailsFragment : Fragment() {
    abstract fun showDetails(details: Details)
}
