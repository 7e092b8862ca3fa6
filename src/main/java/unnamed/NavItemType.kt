package unnamed

/**
 * Kind of a row of the navigation drawer: a tappable entry, or a header between groups of entries.
 */
enum class NavItemType {
    ENTRY,
    HEADER
}
