/*
 * Drives the search history screen's busy indicator and its entry count display from coroutines.
 * run shows the progress container, does the history work on the IO dispatcher, and hides the
 * progress again back on the caller's context. It then starts refresh in a new coroutine on the
 * activity's scope and returns without waiting for it.
 */
package unnamed

import android.view.View

import com.miberen.mallorca.R
import com.miberen.mapapp.prefs.DeleteSearchHistoryEntriesActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the search history work and refreshes the shown entries.
 *
 * @param activity The activity.
 */
internal class DeleteHistoryRefreshTask(
    private val activity: DeleteSearchHistoryEntriesActivity
) {

    suspend fun run() {
        val prg = activity.prgContainer
        prg.visibility = View.VISIBLE

        withContext(Dispatchers.IO) {
            activity.runSearchHistoryWork()
        }

        activity.prgContainer.visibility = View.GONE

        activity.coroutineScope.launch {
            DeleteHistoryRefreshTask(activity).refresh()
        }
    }

    /**
     * Refreshes the look to show the current number of entries.
     */
    suspend fun refresh() {
        val searchHistoryCount = withContext(Dispatchers.IO) {
            activity.countSearchHistoryEntries()
        }
        val entriesStr = activity.resources.getQuantityString(R.plurals.entries, searchHistoryCount, searchHistoryCount)
        activity.tvEntries.text = activity.getString(R.string.search_history_contains_0, entriesStr)
        val tvQuestion = activity.tvQuestion
        // With 3 entries, the plural text for 3 is shown together with the question and a Delete
        // button; with 0, the question is hidden and the button reads Close but keeps its previous
        // visibility.
        if (searchHistoryCount > 0) {
            tvQuestion.visibility = View.VISIBLE
            activity.btDelete.setText(R.string.delete)
            activity.btDelete.visibility = View.VISIBLE
        } else {
            tvQuestion.visibility = View.GONE
            activity.btDelete.setText(R.string.close)
        }
        activity.nothingToDelete = searchHistoryCount <= 0
    }
}
