/*
 * Suspending callable whose constructor fixes one of two jobs, which invoke dispatches on. The
 * first loads an expandable list adapter off the main path and installs it in the fragment,
 * re-expanding groups not marked collapsed and restoring the saved scroll position. The second
 * registers a LiveDataEntries entry tied to the caller's Job in resultLiveData, runs areaDataList
 * under the holder's lock, and then clears the entry. Each constructor sets only the lateinit
 * fields of its own job, so running the other branch would throw
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListAdapter
import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.util.HashSet

class SuspendExpandableListLambda {

    /**
     * 0 for the adapter-loading constructor, 1 for the locked-collect constructor; invoke branches
     * on it.
     */
    private val switchId: Int

    private lateinit var exp: ExpandableTabFragment
    private lateinit var collapsedGroups: HashSet<Int>
    private lateinit var progressView: View
    private lateinit var adapterLoad: LayoutInflater
    private lateinit var livePointsList: SharedPreferences

    private lateinit var appDatabaseBox: MutatePriority
    private lateinit var resultLiveData: EntryHolder
    private lateinit var areaDataList: suspend (Any?) -> Any?
    private var sourceSel: Any? = null

    constructor(
        exp: ExpandableTabFragment,
        collapsedGroups: HashSet<Int>,
        progressView: View,
        adapterLoad: LayoutInflater,
        livePointsList: SharedPreferences
    ) {
        switchId = 0
        this.exp = exp
        this.collapsedGroups = collapsedGroups
        this.progressView = progressView
        this.adapterLoad = adapterLoad
        this.livePointsList = livePointsList
    }

    constructor(
        appDatabaseBox: MutatePriority,
        resultLiveData: EntryHolder,
        areaDataList: suspend (Any?) -> Any?,
        sourceSel: Any?
    ) {
        switchId = 1
        this.appDatabaseBox = appDatabaseBox
        this.resultLiveData = resultLiveData
        this.areaDataList = areaDataList
        this.sourceSel = sourceSel
    }

    private suspend fun loadAdapter(): Any? {
        // A detached fragment has no context, so nothing is loaded and Unit is returned.
        val context = exp.context ?: return Unit
        // Adapter creation runs on the IO dispatcher; the view updates below run after it resumes
        // on the caller's dispatcher.
        val adapter: ExpandableListAdapter? = withContext(Dispatchers.IO) {
            exp.createAdapter(context, adapterLoad)
        }
        // A null adapter leaves the list untouched and the progress view still visible.
        if (adapter != null) {
            exp.adapter = adapter
            val dstList = exp.getDstList()
            dstList.setAdapter(adapter)
            dstList.setEmptyView(exp.tvEmpty)
            if (!adapter.isEmpty) {
                // Example: with groupCount 3 and collapsedGroups {1}, groups 0 and 2 are expanded.
                for (i in 0 until adapter.groupCount) {
                    if (!collapsedGroups.contains(i)) {
                        exp.getDstList().expandGroup(i)
                    }
                }
                exp.onGroupsExpanded()
                val dstList2 = exp.getDstList()
                // Restores the scroll position stored under the fragment's prefKey, defaulting to
                // the top.
                dstList2.setSelectionFromTop(livePointsList.getInt(exp.prefKey, 0), 0)
                dstList2.setOnChildClickListener(exp)
            }
            // 8 is View.GONE; hidden for an empty or non-empty adapter alike.
            progressView.setVisibility(8)
        }
        return Unit
    }

    private suspend fun collectBlock(scope: CoroutineScope): Any? {
        // The `!!` throws if the scope's context carries no Job.
        val list = LiveDataEntries(appDatabaseBox, scope.coroutineContext[Job]!!)
        resultLiveData.acquire(list)
        val flowCollectLock = resultLiveData.lock
        // The lock is released in the outer finally even when areaDataList throws.
        flowCollectLock.lock()
        try {
            try {
                return areaDataList(sourceSel)
            } finally {
                val current = resultLiveData.current
                // clear the current entry unless another one has already replaced it
                while (!current.compareAndSet(list, null) && current.get() === list) {
                }
            }
        } finally {
            flowCollectLock.unlock(null)
        }
    }

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return if (switchId == 0) {
            loadAdapter()
        } else {
            collectBlock(scope)
        }
    }
}
