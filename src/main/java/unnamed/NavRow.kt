package unnamed

/**
 * A drawer row: without arguments the header that separates two groups of entries.
 */
class NavRow(id: Int, title: String?, iconRes: Int, type: NavItemType) : NavItem(id, title, iconRes, type) {
    constructor() : this(-1, null, 0, NavItemType.HEADER)
}
