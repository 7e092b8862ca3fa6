package unnamed

/**
 * One row of the navigation drawer. The id is what NavigationDrawerFragment.onItemClick switches on.
 */
open class NavItem(val id: Int, val title: String?, val iconRes: Int, val type: NavItemType)
