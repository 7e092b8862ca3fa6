package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/** Click jobs of a fragment's views by kind: 3 closes the fragment. */
class ClickActionListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            3 -> fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
