/*
 * Fills the compare screen's drawer: a two-page ViewPager, with page 0 used for the base map and
 * page 1 for the compare map, plus a hint text view. Each page is a new CompareMapsTabFragment
 * whose mode argument equals its position. Views are bound in onViewCreated, so selectPage and
 * setHintText work only after it has run. The page-change listener is attached only while the
 * fragment is resumed, and each page selection passes the hint view to HintUtils.showHint.
 */
package com.miberen.mapapp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.miberen.mapapp.util.HintUtils
import com.miberen.mallorca.R

class CompareMapsSelectMapsTabsFragment : Fragment(), ViewPager.OnPageChangeListener {

    private lateinit var pagerAdapter: TabsPagerAdapter
    private lateinit var viewPager: ViewPager

    private lateinit var tvHint: TextView

    /**
     * Null or blank text hides the hint instead of showing an empty line.
     */
    fun setHintText(hintText: String?) {
        if (hintText.isNullOrBlank()) {
            tvHint.visibility = View.GONE
        } else {
            tvHint.text = hintText
            tvHint.visibility = View.VISIBLE
        }
    }

    fun selectPage(idx: Int) {
        viewPager.currentItem = idx
        // Changing pages always hides the hint, so callers that want one must set it afterwards.
        tvHint.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_compare_maps_select_tabs, container, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // not used
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // not used
    }

    override fun onPageSelected(position: Int) {
        HintUtils.showHint(requireContext(), tvHint)
    }

    /**
     * Removed here and added in onResume, so the listener is registered only while the fragment is
     * resumed and is never added twice.
     */
    override fun onPause() {
        super.onPause()
        viewPager.removeOnPageChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        viewPager.addOnPageChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = TabsPagerAdapter(childFragmentManager)

        viewPager = view.findViewById<ViewPager>(R.id.pager)!!
        viewPager.adapter = pagerAdapter

        tvHint = view.findViewById<TextView>(R.id.tv_hint)!!
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab resumed. A state pager can
     * drop pages and rebuild them through getItem.
     */
    @SuppressLint("WrongConstant")
    inner class TabsPagerAdapter(fm: androidx.fragment.app.FragmentManager) :
        androidx.fragment.app.FragmentStatePagerAdapter(
            fm,
            androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {

        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            val frag = CompareMapsTabFragment()
            val activity = this@CompareMapsSelectMapsTabsFragment.activity
            // Arguments are set only when the host is CompareMapsActivity; otherwise the tab
            // fragment gets none. Mode is just the position, 0 or 1.
            if (activity is CompareMapsActivity) {
                activity.mapView.let { mapView ->
                    val layer0 = mapView.getTiledMapLayer()?.layerId
                    val layer1 = mapView.getTiledOverlay()?.layerId

                    val args = Bundle()
                    when (position) {
                        0 -> {
                            args.putInt("mode", 0)
                        }
                        1 -> {
                            args.putInt("mode", 1)
                        }
                    }
                    frag.arguments = args
                }
            }
            return frag
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Titles count from 1, so position 0 shows "Map #1".
            return "Map #${position + 1}"
        }

    }
}
