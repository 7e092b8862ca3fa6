package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Bottom-sheet state callbacks by kind: 0 removes the sheet's fragment once it is hidden. */
class SheetCallback(private val fragment: BaseBottomSheetFragment<*>, private val kind: Int) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (kind == 0 && newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismissSheetFragment()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
