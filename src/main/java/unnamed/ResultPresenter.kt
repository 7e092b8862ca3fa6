package unnamed

/** Shows loaded results (MapSetupCoroutine kind 3): the list, how many there are, whether any matched. */
interface ResultPresenter {
    fun filter(items: List<Any?>, context: android.content.Context, location: android.location.Location): ArrayList<Any?>
    fun showResults(results: ArrayList<Any?>, count: Int, found: Boolean)
}
