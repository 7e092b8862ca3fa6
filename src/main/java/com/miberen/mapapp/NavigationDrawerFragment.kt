/*
 * Builds the navigation drawer's entry list and turns taps on entries into deferred actions on the
 * hosting activity. onCreateView assembles an ordered list of NavItem entries, with NavRow
 * instances between groups, and adds some entries only when resource flags, license feature checks
 * or global state allow. It then binds the list to the ListView through NavDrawerAdapter, with
 * this fragment as the click listener. onItemClick maps the tapped entry's id to a Runnable,
 * stores it as the activity's pendingAction and closes the drawer. The host must be
 * MallorcaMapsActivity, since onItemClick casts the activity to that type.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R
import unnamed.ActivityAction
import unnamed.AppGlobals
import unnamed.DialogShowHelper
import unnamed.FragmentAction
import unnamed.InsetsHandler
import unnamed.NavItem
import unnamed.NavItemType
import unnamed.NavRow
import unnamed.NavTouchListener
import unnamed.NavDrawerAdapter
import androidx.core.view.ViewCompat
import unnamed.ViewDebugger

class NavigationDrawerFragment : Fragment(), AdapterView.OnItemClickListener {

    lateinit var listView: ListView
    lateinit var adapter: NavDrawerAdapter
    val layoutId = R.layout.frg_nav_drawer
    /**
     * Assigned only when the purchase entry is added, so reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goProEntry: NavItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(layoutId, container, false)

        val ctx = requireContext()

        // The insets listener is installed only when this ViewDebugger flag is set; it is attached
        // to the title container but given the list view.
        if (ViewDebugger.useDrawableTagToCheckInsetChanges) {
            rootView.findViewById<LinearLayout>(R.id.title_container)?.let {
                ViewCompat.setOnApplyWindowInsetsListener(
                    it,
                    InsetsHandler(rootView.findViewById<ListView>(R.id.nav_list)!!, 0)
                )
            }
        }

        rootView.findViewById<View>(R.id.tv_title)?.setOnTouchListener(NavTouchListener(this, 2))
        // The non-null assertion throws if the inflated layout has no nav_list view.
        listView = rootView.findViewById<ListView>(R.id.nav_list)!!
        val list = ArrayList<NavItem>()
        val act = requireActivity()
        val app = act.application
        val appCtx = app.applicationContext
        val sp = InitializerFactory.get(appCtx)

        // The order of list.add calls is the display order, and each numeric id given here is the
        // key matched in onItemClick.
        list.add(
            NavItem(
                1,
                ctx.getString(R.string.tripmaster),
                R.drawable.jk_nav_tripmaster_vector_daynight,
                NavItemType.ENTRY
            )
        )
        list.add(NavRow())
        list.add(
            NavItem(
                2,
                ctx.getString(R.string.waypoints),
                R.drawable.jk_nav_waypoints_vector_daynight,
                NavItemType.ENTRY
            )
        )
        list.add(
            NavItem(
                3,
                ctx.getString(R.string.tracks),
                R.drawable.jk_nav_tracks_vector_daynight,
                NavItemType.ENTRY
            )
        )
        list.add(
            NavItem(
                4,
                ctx.getString(R.string.routes),
                R.drawable.jk_nav_routes_vector_daynight,
                NavItemType.ENTRY
            )
        )

        // getLicenseCheck may return null; the safe call plus "== true" treats a missing checker
        // like a missing feature, so the Shapes entry (id 16) is left out.
        val featureChecker = sp.getLicenseCheck(app)
        if (featureChecker?.hasFeature(appCtx, 65536) == true) {
            list.add(
                NavItem(
                    16,
                    ctx.getString(R.string.shapes),
                    R.drawable.jk_nav_shapes_vector_daynight,
                    NavItemType.ENTRY
                )
            )
        } else {
            InitializerFactory.get(app.applicationContext).getLicenseCheck(app)
        }

        // Whether the map data sets entry appears depends only on this boolean resource.
        if (ctx.resources.getBoolean(R.bool.supportsMapDataSets)) {
            list.add(
                NavItem(
                    17,
                    ctx.getString(R.string.map_data_sets),
                    R.drawable.ic_map_dataset,
                    NavItemType.ENTRY
                )
            )
        }

        list.add(NavRow())
        list.add(
            NavItem(
                5,
                ctx.getString(R.string.choose_map),
                R.drawable.icon_jk_nav_toggle_layer_state,
                NavItemType.ENTRY
            )
        )
        list.add(
            NavItem(
                6,
                ctx.getString(R.string.menu_download_tiles),
                R.drawable.jk_nav_cache_map_vector_daynight,
                NavItemType.ENTRY
            )
        )
        list.add(
            NavItem(
                7,
                ctx.getString(R.string.manage_layers),
                R.drawable.jk_nav_manage_layers_vector_daynight,
                NavItemType.ENTRY
            )
        )

        list.add(NavRow())
        list.add(
            NavItem(
                9,
                ctx.getString(R.string.preferences),
                R.drawable.jk_nav_preferences_vector_daynight,
                NavItemType.ENTRY
            )
        )

        list.add(NavRow())

        // app purchase option
        if (!AppGlobals.initialized) {
            val purchased = InitializerFactory.get(appCtx).getLicenseCheck(app)?.hasFeature(appCtx, 256) == true
            if (purchased) {
                AppGlobals.initialized = true
            }
        }
        if (!AppGlobals.initialized) {
            // The purchase entry (id 14) is added only while the flag is still false, for example
            // when the check returned null or false.
            goProEntry = NavItem(14, ctx.getString(R.string.bt_go_pro), R.drawable.icon_go_pro_crown, NavItemType.ENTRY)
            list.add(goProEntry)
        }

        // Both the resource flag and DialogShowHelper.hasNewMessages must be true for the messages
        // entry (id 15) to be added.
        if (ctx.resources.getBoolean(R.bool.hasWhatsNewMessages) && DialogShowHelper.hasNewMessages) {
            val navItem = NavRow(15, ctx.getString(R.string.messages), R.drawable.ic_nav_messages_daynight, NavItemType.ENTRY)
            list.add(navItem)
        }

        list.add(
            NavItem(
                10,
                ctx.getString(R.string.Help),
                R.drawable.jk_nav_manual_vector_daynight,
                NavItemType.ENTRY
            )
        )
        list.add(
            NavItem(
                11,
                ctx.getString(R.string.tutorial),
                R.drawable.jk_nav_help_vector_daynight,
                NavItemType.ENTRY
            )
        )

        list.add(NavRow())
        list.add(
            NavItem(
                12,
                ctx.getString(R.string.quit),
                R.drawable.jk_nav_quit_vector_daynight,
                NavItemType.ENTRY
            )
        )
        adapter = NavDrawerAdapter(act, act.layoutInflater, list)
        listView.adapter = adapter
        listView.onItemClickListener = this
        return rootView
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Throws if the fragment is detached or hosted by another activity type.
        val act = activity as MallorcaMapsActivity
        // A null item returns early; a non-null item that is not a NavItem makes the cast throw.
        val items = adapter.getItem(position) as NavItem? ?: return

        // Maps entry ids to actions. For example, tapping Tracks (id 3) yields ActivityAction(act,
        // 12, 0). Ids with no branch fall to else and yield null.
        val action: Runnable? = when (items.id) {
            0 -> FragmentAction(this, 5)
            1 -> ActivityAction(act, 0, 0.toByte())
            2 -> ActivityAction(act, 11, 0.toByte())
            3 -> ActivityAction(act, 12, 0.toByte())
            4 -> ActivityAction(act, 13, 0.toByte())
            5 -> ActivityAction(act, 14, 0.toByte())
            6 -> {
                // Tile download gets an action only when the activity allows a cache download;
                // otherwise the result is null and handling falls through below.
                if (act.canStartCacheDownload()) {
                    ActivityAction(act, 1, 0.toByte())
                } else null
            }

            7 -> ActivityAction(act, 2, 0.toByte())
            9 -> ActivityAction(act, 3, 0.toByte())
            10 -> ActivityAction(act, 4, 0.toByte())
            11 -> ActivityAction(act, 5, 0.toByte())
            12 -> ActivityAction(act, 6, 0.toByte())
            14 -> ActivityAction(act, 7, 0.toByte())
            15 -> ActivityAction(act, 8, 0.toByte())
            16 -> ActivityAction(act, 9, 0.toByte())
            17 -> ActivityAction(act, 10, 0.toByte())

            else -> null
        }
        // The action is not run here; it is handed to the activity through pendingAction before
        // the drawer is closed.
        if (action != null) {
            act.pendingAction = action
            act.drawerLayout.closeDrawer(3)
            return
        }
        // HEADER items without an action clear any stored pendingAction and close the drawer.
        // Other items without an action, such as a refused download, leave the drawer open and
        // pendingAction unchanged.
        if (items.type == NavItemType.HEADER) {
            act.pendingAction = null
            act.drawerLayout.closeDrawer(3)
        }
    }
}
