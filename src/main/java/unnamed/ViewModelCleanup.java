package unnamed;

/**
 * Runs when the compare-map view model is cleared (kind 0): the scroll position of the map list
 * is kept in the prefs "select_map_to_compare".
 */
public final class ViewModelCleanup implements AutoCloseable {
    private final CompareMapViewModel viewModel;
    private final int kind;

    public ViewModelCleanup(CompareMapViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void close() {
        viewModel.compareSettings.edit()
                .putInt("scroll_index", viewModel.scrollPosition.getFirstVisibleItemIndex())
                .putInt("scroll_offset", viewModel.scrollPosition.getFirstVisibleItemScrollOffset())
                .apply();
    }
}
