/*
 * Runs one of several background jobs, chosen by switchCase, against the object held in captured,
 * which each branch casts to the type it needs. Most branches send slow work to Dispatchers.IO or
 * Dispatchers.Default through withContext, using a helper block built from captured. They then act
 * on the result: updating views, showing a toast or dialog, starting an activity, or handing the
 * result to a second block on Dispatchers.Main. A few branches instead queue a TaskRunnable on a
 * TaskQueue, collect a flow, or run a scoped block. invoke lets an instance stand in wherever a
 * suspend CoroutineScope block is expected, and forwards to run.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.fragment.app.Fragment

import com.miberen.mallorca.R
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.TileMapPreviewFragment
import com.miberen.mapapp.UnsavedTrackDataActivity
import com.miberen.mapapp.WaypointDetailsActivity
import com.miberen.mapapp.lists.RouteListActivity

import java.text.DateFormat
import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import unnamed.DistanceUnit
import unnamed.TrackRepositoryProvider
import unnamed.UnitFormatter2
import unnamed.TaskResult
import unnamed.ScopeBlocks
import unnamed.CatalogueResult
import unnamed.AppUrls
import unnamed.WaypointRouteFragment

/**
 * Coroutine body shared by several screens; [switchCase] selects the job that runs on [captured].
 */
class BackgroundJob(
	private val captured: Any?,
	completion: Continuation<*>?,
	private val switchCase: Int
) : suspend (CoroutineScope) -> Unit {
	/**
	 * The value returned by run is dropped; only its suspension and side effects matter to the
	 * caller.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		run(scope)
	}

	/**
	 * Each branch casts captured without checking, so switchCase and the captured type must match,
	 * or a ClassCastException is thrown. Any value outside 0 to 15 is treated as a WaypointCleaner
	 * job. Every branch returns Unit once its work finishes.
	 */
	suspend fun run(input: Any?): Any? {
		when (switchCase) {
			
			0 -> {
				val controller = captured as TrackingController
				// Suspends until the load on the Default dispatcher finishes, so the flags change
				// only after loading is complete. isLoaded is set before isLoading is cleared, and
				// the optional listener is told last.
				withContext(Dispatchers.Default, LoaderCoroutine(controller, null, 27))
				controller.isLoaded = true
				controller.isLoading = false
				controller.listener?.onLoaded()
				return Unit
			}
			
			1 -> {
				val viewModel = captured as CompareMapViewModel
				// The IO result must be an ArrayList or the cast throws; the list is then passed
				// to a second block that runs on Dispatchers.Main.
				val list = withContext(
					Dispatchers.IO,
					LoaderCoroutine(viewModel, null, 28)
				) as ArrayList<*>
				withContext(
					Dispatchers.Main,
					BackgroundTaskContinuation(viewModel, list, null, 21)
				)
				return Unit
			}
			
			2 -> {
				val node = captured as PointerInputNode
				val handler: PointerInputEventHandler = node.eventHandler
				// Calls the node's invoke with the node's own event handler as the receiver scope.
				with(handler) { node.invoke() }
				return Unit
			}
			
			3 -> {
				val dataSource = captured as ChartDataSource
				val holder = TaskResult()
				holder.value = 1
				val flow = FlowFactory.fromProducer(FlowProducer(4, dataSource, holder))
				FlowRunner.collectWith(flow, FlowCollector(dataSource, null))
				return Unit
			}
			
			4 -> {
				val repository = captured as ProjectRepository
				ScopeBlocks.runScoped(
					ComposeBlock(
						repository, null,
						13
					)
				)
				return Unit
			}
			
			5 -> {
				val provider = captured as LocationProvider2
				val result = TaskResult()
				// A fresh TaskResult travels with the runnable, which is queued on the provider's
				// location source queue rather than run here.
				TaskQueue.process(
					provider.locationSource.taskQueue,
					TaskRunnable(6, result, provider)
				)
				return Unit
			}
			
			6 -> {
				val holder = TaskResult()
				val overlayManager = captured as MapOverlayManager
				val queue = overlayManager.overlayState.taskQueue
				TaskQueue.process(queue, TaskRunnable(10, holder, overlayManager))
				return Unit
			}
			
			7 -> {
				val activity = captured as MallorcaMapsActivity
				val list = withContext(
					Dispatchers.IO,
					OverlayLoader(activity, null, 1)
				) as List<*>
				// An empty list leaves the markers untouched. A null overlayManager skips
				// setItems, but the map is still redrawn. postInvalidate is used because it may be
				// called from a thread other than the main one.
				if (!list.isEmpty()) {
					val layers = activity.overlayManager
					val markerOverlay = layers?.getOverlay(2) as MarkerOverlay?
					markerOverlay?.setItems(list)
					activity.getMapView().postInvalidate()
				}
				
				val application: Application = activity.getApplication()
				val applicationContext: Context = application.getApplicationContext()
				val permissions = InitializerFactory.get(applicationContext).getLicenseCheck(application)
				// The second overlay list is loaded only when the license check exists and reports
				// flag 65536 enabled for the application context; otherwise the branch ends after
				// the markers.
				if (permissions != null && permissions.isFeatureEnabled(applicationContext, 65536)) {
					val list2 = withContext(
						Dispatchers.IO,
						OverlayLoader(activity, null, 0)
					) as List<*>
					if (!list2.isEmpty()) {
						val layers = activity.overlayManager
						val component = layers?.getOverlay(27) as ShapeOverlay?
						if (component != null) {
							// The redraw is handed over as a callback instead of being done here,
							// and nothing is attached when overlay 27 is absent.
							ShapeOverlay.attach(
								component,
								activity,
								list2,
								{ activity.getMapView().postInvalidate() }
							)
						}
					}
				}
				
				return Unit
			}
			
			8 -> {
				val fragment = captured as TrackDetailsFragment
				// The bitmap is produced on IO. A null result shows nothing; otherwise the bitmap
				// goes to the dialog as a parcelable under the key bmp.
				val bitmap = withContext(
					Dispatchers.IO,
					AsyncJob(fragment, null, 1) as suspend (CoroutineScope) -> Any?
				) as Bitmap?
				if (bitmap != null) {
					val dialog = MapPreviewDialog()
					val bundle = Bundle()
					bundle.putParcelable("bmp", bitmap)
					dialog.setArguments(bundle)
					DialogShowHelper.show(fragment, dialog)
				}
				
				return Unit
			}
			
			9 -> {
				val recorder = captured as TrackRecorder
				// Reloading and refreshing the views wait for the save on IO to finish, so the
				// views reflect the written data.
				withContext(Dispatchers.IO, TrackSaver(recorder, null, 0))
				recorder.reloadData()
				recorder.updateViews()
				return Unit
			}
			
			10 -> {
				val deleter = captured as TrackDeleter
				withContext(Dispatchers.IO, AsyncJob(deleter, null, 3) as suspend (CoroutineScope) -> Any?)
				// The toast appears only after the IO deletion completes; a duration of 0 is
				// Toast.LENGTH_SHORT.
				Toast.makeText(deleter, R.string.track_deleted, 0).show()
				return Unit
			}
			
			11 -> {
				val activity = captured as UnsavedTrackDataActivity
				val database = TrackRepositoryProvider.holder.getInstance(activity) as TrackRepositoryProvider
				// The fetch returns a pair whose first part is the track segment and whose second
				// part is the summary info. Each part is null-checked on its own, so a missing
				// track still lets date, duration and distance show, and the reverse.
				val result = withContext(
					Dispatchers.IO,
					TrackFetcher(database, null, 0)
				) as Pair<*, *>
				val track = result.first as TrackSegment?
				if (track != null) {
					val mapFrag: TileMapPreviewFragment = activity.mapFrag
					mapFrag.previewTrack(track, true, -1L, -1, PreviewCallback(8))
				}
				val info = result.second as TrackInfo?
				if (info != null) {
					val dateView: TextView = activity.tvDate
					dateView.setText(DateFormats.formatDateTime(info.startTime))
					val durationView: TextView = activity.tvDuration
					durationView.setText(UnitFormatter2.durationText(info.duration))
					val distanceView: TextView = activity.tvDistance
					distanceView.setText(UnitFormatter2.formatDistanceAuto(info.distance, false, null).format(activity, DistanceUnit.NORMAL))
				}
				return Unit
			}
			
			12 -> {
				val settings = captured as SettingsLoader
				val settingsFlow = settings.getViewModel().settingsFlow
				// collect suspends for as long as collection runs, so this branch returns only
				// when the flow completes or the coroutine is cancelled.
				settingsFlow.collect(ObserverBlock(settings, 6))
				return Unit
			}
			
			13 -> {
				val fragment: Fragment = captured as WmsServerFragment
				var holder: CatalogueResult
				// Any exception from the request, the JSON parsing or the casts is caught and
				// stored on a CatalogueResult with a null list, so the main-thread block below
				// always receives a result.
				try {
					val request = HttpRequest()
					val unitValue = AppUrls.instance
					val context = fragment.requireContext()
					val json =
						HttpRequest.execute(
							request,
							unitValue.getUrlConfig(context).getUrl(11),
							0,
							14
						).body
					val list = ArrayList<WmsServerInfo>()
					// A null response body gives an empty list rather than an error.
					if (json != null) {
						val jsonArray: JSONArray = JSONObject(json).getJSONArray("wmsindex")
						val length = jsonArray.length()
						for (i in 0 until length) {
							// Null array slots are skipped, and parsed entries whose title is null
							// or blank are dropped. For example, an index of three entries, where
							// the second is null and the third has a title of only spaces, yields
							// a one-item list.
							if (!jsonArray.isNull(i)) {
								val entry = jsonArray.get(i)
								val server = (entry as JSONObject).get("server")
								val obj = server as JSONObject
								val info = WmsServerInfo()
								info.gcUrl = WmsServerFragment.readString("gcurl", obj)
								info.region = WmsServerFragment.readString("region", obj)
								info.area = WmsServerFragment.readString("area", obj)
								info.title = WmsServerFragment.readString("title", obj)
								info.abstractText = WmsServerFragment.readString("abstract", obj)
								info.crs = WmsServerFragment.readString("crs", obj)
								info.bbox = WmsServerFragment.readString("bbox", obj)
								info.formats = WmsServerFragment.readString("formats", obj)
								val title = info.title
								if (title != null && !title.isBlank()) {
									list.add(info)
								}
							}
						}
						
					}
					holder = CatalogueResult(list)
				} catch (e: Exception) {
					holder = CatalogueResult(null)
					holder.error = e
				}
				// Delivery switches to Dispatchers.Main on both the success path and the error
				// path.
				withContext(
					Dispatchers.Main,
					KotlinLoader(holder, fragment, null, 10)
				)
				return Unit
			}
			
			14 -> {
				val activity = captured as WaypointDetailsActivity
				withContext(Dispatchers.IO, AsyncJob(activity, null, 6) as suspend (CoroutineScope) -> Any?)
				// The toast waits for the IO job to finish; a duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity, R.string.op_finished_successfully, 0).show()
				return Unit
			}
			
			15 -> {
				val fragment: Fragment = captured as WaypointRouteFragment
				// The job's result must be a non-null Boolean; the route list opens only when it
				// is true.
				val ok = withContext(
					Dispatchers.IO,
					AsyncJob(fragment, null, 7) as suspend (CoroutineScope) -> Any?
				) as Boolean
				if (ok) {
					fragment.startActivity(
						Intent(
							fragment.getActivity(),
							RouteListActivity::class.java
						)
					)
				}
				return Unit
			}
			
			else -> {
				val cleaner = captured as WaypointCleaner
				// As in the recorder branch, reloading and refreshing the views wait until the IO
				// work is done.
				withContext(Dispatchers.IO, WaypointLoader(cleaner, null, 0))
				cleaner.reloadData()
				cleaner.updateViews()
				return Unit
			}
		}
	}
}
