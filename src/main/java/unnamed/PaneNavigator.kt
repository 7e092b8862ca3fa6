package unnamed

/** Navigation of a list-detail pane layout. */
fun interface PaneNavigator {
    fun navigateBack(reason: String)
}
