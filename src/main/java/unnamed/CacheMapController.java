/*
 * Acts as a multi-role controller whose five Object fields hold different objects depending on
 * which constructor ran, and each group of methods casts them back to the types it expects.
 * Methods therefore work only after the constructor that set up those types. With the Activity
 * constructor it binds the long-running task service and starts, queries or unbinds tasks through
 * it. With the map-activity constructor it is the action-mode callback that trims a cached-map
 * bounding box and then opens the zoom-selection screen. The overlay methods bind an overlay
 * service client, show an overlay and build update requests keyed by app id or session token.
 * onStateChanged posts updates to an event dispatcher's handler, and dispatchEvent hands an update
 * to the subscriber registered under the argument key.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.CacheMapSpecifyZoomActivity;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;
import com.miberen.mapapp.lrt.LongRunningTaskService;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CacheMapController implements ActionMode.Callback, StateUpdateListener {
	public static boolean sDebugEnabled;
	/** Set while the long-running task service runs a task (a tile download); the map screen then starts none. */
	public static volatile boolean taskRunning;
	/**
	 * In the task and overlay roles this marks a bound service. In the trim role it records that
	 * map rotation was switched off, so that onDestroyActionMode restores it.
	 */
	public boolean bound;
	/**
	 * Holds the Activity in the task and trim roles and the Context in the request role;
	 * buildRequest reads it as the String app id.
	 */
	public Object host;
	/**
	 * Holds the TaskCallback, the RectF starting trim frame, the ListenerKey, the String session
	 * token or the RequestConfig, depending on role.
	 */
	public Object argument;
	/**
	 * Holds the CacheMapListener, the TrimBBoxOverlay created in onCreateActionMode, the
	 * OverlayHost or the RequestHandler.
	 */
	public Object overlay;
	/**
	 * Holds the TaskServiceConnection, the ScreenTileMapView2, the OverlayCallback, the
	 * EventDispatcher or a ConnectionCallback.
	 */
	public Object helper;
	/**
	 * Holds the TaskService, the MapContext, the ExecutorSource or a ConnectionCallback.
	 */
	public Object service;

	/**
	 * Task role: binds LongRunningTaskService with BIND_AUTO_CREATE so the service is created if
	 * it is not running. The connection kept in helper is the object unbind later passes to
	 * unbindService.
	 */
	public CacheMapController(Activity activity, TaskCallback taskCallback, CacheMapListener taskObserver) {
		this.host = activity;
		this.argument = taskCallback;
		this.overlay = taskObserver;
		TaskServiceConnection connection = new TaskServiceConnection(this, 4);
		this.helper = connection;

		Intent intent = new Intent(activity, LongRunningTaskService.class);
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Logs the reason and, only when an overlay host is attached, sends an onError event whose map
	 * carries the message and the action name; sendEvent delivers it asynchronously.
	 */
	public void reportError(String reason, String functionName) {
		LogTags.logError(reason);
		if ((OverlayHost) this.overlay != null) {
			HashMap errorObject = new HashMap<>();
			errorObject.put("message", reason);
			errorObject.put("action", functionName);
			sendEvent("onError", errorObject);
		}
	}

	/**
	 * Returns false at once when the availability check fails. Otherwise it builds an overlay
	 * client from the application context, falling back to the given context when that is null,
	 * and wraps it in an ExecutorSource. The result then depends on whether service holds a
	 * source. Being synchronized, two callers cannot interleave this setup.
	 */
	public synchronized boolean bindService(Context context) {
        if (!PlayStoreUtils.isAvailable(context)) {
            return false;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            OverlayClient bkf = new OverlayClient(applicationContext != null ? applicationContext : context);
            this.service = new ExecutorSource(bkf, 21);
        } catch (NullPointerException e) {
            LogTags.logError("Error connecting LMD Overlay service");
            AdsServices.INSTANCE.crashReporter.report("LastMileDeliveryOverlay.bindLastMileDeliveryService", e);
        }
        if ((ExecutorSource) this.service == null) {
            this.bound = false;
            return false;
        }
        // A callback is created only if none exists, so repeated binds keep the same
        // OverlayCallback.
        if ((OverlayCallback) this.helper == null) {
            this.helper = new OverlayCallback(this);
        }
        this.bound = true;
        return true;
    }


	/**
	 * Looks up the subscriber stored under the argument key in the dispatcher's listener map; with
	 * no subscriber the event is dropped.
	 */
	public void dispatchEvent(StateUpdate event) {
		EventDispatcher dispatcher = (EventDispatcher) this.helper;
		EventSubscriber subscriber = dispatcher.listeners.get((ListenerKey) this.argument);
		if (subscriber != null) {
			subscriber.onEvent(event);
		}
	}

	/**
	 * Trim role: takes the map context and map view from the activity, and keeps the optional
	 * starting frame for onCreateActionMode.
	 */
	public CacheMapController(MallorcaMapsActivity activity, RectF trimBBoxState) {
		super();

		this.host = activity;
		this.argument = trimBBoxState;
		this.service = activity.getMapContext();
		this.helper = activity.getMapView();
	}

	/**
	 * Returns false when there is no map context. Otherwise it adds Next (102, always in the bar)
	 * and Maximize (103, overflow only), turns a rotated map north up, hides the info view and
	 * returns true.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MallorcaMapsActivity activity = (MallorcaMapsActivity) this.host;
		ScreenTileMapView2 mapView = (ScreenTileMapView2) this.helper;
		MapContext lMapCtx = (MapContext) this.service;

		if (lMapCtx == null)
			return false;
		MapOverlay mapOverlay = lMapCtx.getOverlay(15);
		// Throws NullPointerException when overlay slot 15 is empty, before the cast.
		mapOverlay.getClass();
		final TrimBBoxOverlay trimBBoxOverlay = (TrimBBoxOverlay) mapOverlay;
		this.overlay = trimBBoxOverlay;

		RectF trimBBoxState = (RectF) this.argument;
		if (trimBBoxState != null) {
			// A null state keeps the overlay's own initial frame.
			trimBBoxOverlay.initialFrame = trimBBoxState;
		}

		MenuItem mi = menu.add(0, 102, 0, R.string.next);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		mi = menu.add(0, 103, 0, R.string.maximize);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		boolean headingMode = mapView.isFeatureEnabled(8);

		// a rotated map is turned north up while the bbox gets trimmed
		boolean rotated = headingMode && mapView.getHeading() != 0.0F;
		// Example: with feature 8 on and heading 30, rotated is true and rotation is switched off.
		// With heading 0 nothing changes, and bound stays false so nothing is restored later.
		this.bound = rotated;
		if (rotated) {
			mapView.setFeatureEnabled(8, false);
			mapView.setMapRotation(0.0F, false, true);
			activity.hideNorthUpButton();
		}
		activity.hideInfoView();

		// Return true so that the action mode is shown
		return true;
	}

	/**
	 * Returns false because the menu built in onCreateActionMode needs no further update.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		menu.getClass();
		return false;
	}

	/**
	 * Handles Next (102), Maximize (103), copy box (104) and close (101); any other id reports the
	 * click as not handled.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode acmd, MenuItem mi) {
		ScreenTileMapView2 mapView = (ScreenTileMapView2) this.helper;
		MallorcaMapsActivity activity = (MallorcaMapsActivity) this.host;
		mi.getClass();
		switch (mi.getItemId()) {
			/**
			 * user selected "next" for trimming the cache map before continuing
			 * to the cache map settings
			 */
			case 102: {
				// Without a map context this breaks out of the switch and returns false. Without a
				// trimmed box or a base layer, the click is consumed and nothing happens.
				MapContext ctx1 = (MapContext) this.service;
				if (ctx1 == null) {
					break;
				}
				final TrimBBoxOverlay overlay = (TrimBBoxOverlay) ctx1.getOverlay(15);
				BoundingBox trimmedBounds = overlay != null ? overlay
					.getBBox() : null;
				final TiledMapLayer baseLayer = mapView.getTiledMapLayer();
				if (trimmedBounds == null || baseLayer == null) {
					return true;
				}
				Intent intent = new Intent(activity,
					CacheMapSpecifyZoomActivity.class);


				final TiledMapLayer overlayLayer = mapView.getTiledOverlay();

				intent.putExtra("cacheMapType",
					CacheMapType.BBox);
				intent.putExtra("",
					baseLayer.id);
				String val = baseLayer.getUuid();
				if (val != null) {
					intent.putExtra("baseLayerUUID",
						val);
				}
				if (overlayLayer != null) {
					intent.putExtra("overlayId",
						overlayLayer.id);
					val = overlayLayer.getUuid();
					if (val != null) {
						intent.putExtra(
							"overlayUUID", val);
					}
				}

				// The start zoom is the overlay layer's minimum zoom when one exists, else the
				// current map zoom. For example, overlay min zoom 10 while viewing zoom 14 gives
				// 10.
				int startZoom = overlayLayer != null ? overlayLayer.getMinZoom() : mapView.getZoomLevel();
				intent.putExtra("zoomStart", startZoom);

				intent.putExtra("bboxString", trimmedBounds.toBBoxString());
				intent.putExtra("baseScale", mapView.getBaseScale());

				// The overlay edges are sent as trimBBoxState; a missing overlay raises Kotlin's
				// uninitialized-property exception.
				TrimBBoxOverlay overlay1 = (TrimBBoxOverlay) this.overlay;
				if (overlay1 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("trimBBoxOverlay");
					throw null;
				}
				RectF trimmedBBoxState = new RectF(
						overlay1.left, overlay1.top,
						overlay1.right, overlay1.bottom);

				intent.putExtra("trimBBoxState", trimmedBBoxState);

				// Ends the trim action mode and clears the activity helper's reference to it
				// before the next screen starts.
				MapController controller = activity.actionModeHelper;
				if (controller != null) {
					ActionMode actionMode = controller.actionMode;
					if (actionMode != null) {
						actionMode.finish();
						controller.actionMode = null;
					}
				}

				activity.startActivity(intent);
			}
				return true;

			case 103: {
			    // Maximize insets the frame by dip16 on each side and by dip64 plus dip16 at the
			    // top. For example, with 16 and 64 px on a 1080x1920 overlay, the frame becomes
			    // left 16, top 80, right 1064 and bottom 1904.
			    Resources res = activity.getResources();
				float delta = res.getDimension(R.dimen.dip16);

				TrimBBoxOverlay overlay = (TrimBBoxOverlay) this.overlay;
				if (overlay == null) {
					Intrinsics.throwUninitializedPropertyAccessException("trimBBoxOverlay");
					throw null;
				}
				overlay.top = res.getDimension(R.dimen.dip64) + delta;
				overlay.bottom = overlay.height - delta;
				overlay.left = delta;
				overlay.right = overlay.width - delta;
			}

				// Redraws the map so the enlarged frame appears.
				mapView.postInvalidate();
				return true;

			case 104: {
				// Formats the box as north, east, south and west degrees inside bbox tags and puts
				// it on the clipboard as plain text. With no box nothing is copied, but the click
				// is still consumed.
				TrimBBoxOverlay overlay = (TrimBBoxOverlay) this.overlay;
				if (overlay == null) {
					Intrinsics.throwUninitializedPropertyAccessException("trimBBoxOverlay");
					throw null;
				}
				BoundingBox ma = overlay.getBBox();
				if (ma != null) {
					StringBuilder bldr = new StringBuilder("<bbox>");
					bldr.append(CoordinateFormatter.formatDegrees(ma.north));
					bldr.append(' ');
					bldr.append(CoordinateFormatter.formatDegrees(ma.east));
					bldr.append(' ');
					bldr.append(CoordinateFormatter.formatDegrees(ma.south));
					bldr.append(' ');
					bldr.append(CoordinateFormatter.formatDegrees(ma.west));
					bldr.append("</bbox>");

					String bboxXML = bldr.toString();
					Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
					// Throws NullPointerException if no clipboard service is returned.
					systemService.getClass();
					ClipboardManager cm = (ClipboardManager) systemService;
					cm.setPrimaryClip(ClipData.newPlainText("label", bboxXML));

				}
				return true;
			}

			case 101: {
			    // Close finishes the action mode and clears the helper's reference.
			    MapController helper = activity.actionModeHelper;
			    if (helper != null) {
			        ActionMode actionMode = helper.actionMode;
			        if (actionMode != null) {
			            actionMode.finish();
			            helper.actionMode = null;
			        }
			    }
			    return true;
			}

			default:
				break;
		}

		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// Undoes onCreateActionMode: removes overlay 15, refreshes the options menu and the map,
		// and clears the helper's action-mode reference. It then restores rotation only when bound
		// says it was turned off, and shows the info view again.
		ScreenTileMapView2 mapView = (ScreenTileMapView2) this.helper;
		MallorcaMapsActivity activity = (MallorcaMapsActivity) this.host;

		actionMode.getClass();

		// remove the trim overlay from the map
		MapContext lMapCtx = (MapContext) this.service;
		if (lMapCtx != null) {
			lMapCtx.removeOverlay(15);
		}

		activity.invalidateOptionsMenu();

		mapView.postInvalidate();
		MapController controller = activity.actionModeHelper;
		if (controller != null) {
			controller.actionMode = null;
		}

		// restore the map rotation that was turned off for trimming
		if (this.bound) {
			mapView.setFeatureEnabled(8, true);
			View northUpButton = activity.northUpButton;
			if (northUpButton == null) {
				Intrinsics.throwUninitializedPropertyAccessException("northUpButton");
				throw null;
			}
			// The north-up button is shown through a UI-thread runnable only when it is not
			// already visible.
			if (northUpButton.getVisibility() != View.VISIBLE) {
				activity.runOnUiThread(new ShowViewRunnable(19, activity, northUpButton));
			}
		}
		activity.showInfoView();
	}

	/**
	 * Posts a DispatchRunnable carrying the update to the dispatcher's handler, so delivery runs
	 * on that handler's thread rather than the caller's.
	 */
	@Override
	public void onStateChanged(StateUpdate state) {
	    EventDispatcher dispatcher = (EventDispatcher) this.helper;
	    dispatcher.handler.post(new DispatchRunnable(this, state, false, 11));
	}

	/**
	 * Shows the another-task dialog when no task can start. Otherwise it starts the task and shows
	 * the started UI only on result 1. A RemoteException is swallowed, so the user gets no
	 * feedback.
	 */
	public void startTask(Activity ctx, FragmentManager fm, TaskInfo descr, boolean launchImmediate) {
	    if (!isConnected()) {
	        showAnotherTaskDialog(ctx, fm);
	        return;
	    }
	    try {
	        TaskService svc = (TaskService) this.service;
	        int startResult = svc != null ? svc.startTask(descr) : -1;
	        if (startResult == 1) {
	            TaskUi.showTaskStarted(ctx, fm, descr, launchImmediate);
	        }
	    } catch (RemoteException e) {
	    }
	}

	/**
	 * Returns the service's result code, or -1 when no task can start, the service is unset or the
	 * remote call fails; a null descr throws NullPointerException.
	 */
	public int startTask(Context ctx, FragmentManager fm, TaskInfo descr) {
	    descr.getClass();
	    if (!isConnected()) {
	        showAnotherTaskDialog(ctx, fm);
	        return -1;
	    }
	    
	    try {
	        TaskService svc = (TaskService) this.service;
		    return svc != null ? svc.startTask(descr) : -1;
	    } catch (RemoteException e) {  
		    return -1; 
	    }
	}

	/**
	 * Runs the event on the shared background executor, off the caller's thread.
	 */
	public void sendEvent(String name, HashMap data) {
		BackgroundExecutors.EXECUTOR.execute(new EventRunnable(this, name, data, 8));
    }

	/**
	 * Returns the service's current task, or null when the service is unset or the remote call
	 * fails.
	 */
	public TaskInfo getSession() {
	    try {
	        TaskService svc = (TaskService) this.service;
	        return svc != null ? svc.getCurrentTask() : null;
	    } catch (RemoteException e) {
	        return null;
	    }
	}

	/**
	 * True only when the service is set and reports that it can start a task. A busy service
	 * therefore counts as not connected, which is why the callers show the another-task dialog.
	 */
	public boolean isConnected() {
	    try {
	        TaskService svc = (TaskService) this.service;
	        if (svc == null) return false;
	        return svc.canStartTask();
	    } catch (RemoteException e) {
	        return false;
	    }
	}

	/**
	 * Builds a message-only dialog with the positive button hidden and the negative button
	 * labelled OK, shown under the tag dialog.
	 */
	public static void showAnotherTaskDialog(Context ctx, FragmentManager fm) {
		ActionDialogFragment dlg = new ActionDialogFragment();
		Bundle args = new Bundle();
		args.putString("msg", ctx.getString(R.string.another_task_running));
		args.putBoolean("bt.pos.visible", false);
		args.putString("bt.neg.txt", ctx.getString(android.R.string.ok));
		dlg.setArguments(args);
		DialogShowHelper.show(fm, dlg, true, "dialog");
	}

	/**
	 * Acts only while bound: it unregisters the task callback when both the callback and the
	 * service exist, then unbinds the connection. Any exception is ignored, and bound then stays
	 * true.
	 */
	public void unbind() {
		if (this.bound) {
			try {
			    TaskCallback svcHolder = (TaskCallback) this.argument;
				if (svcHolder != null) {
					TaskService svc1 = (TaskService) this.service;
					if (svc1 != null) {
						svc1.unregisterCallback(svcHolder);
					}
				}
				((Activity) this.host).unbindService((TaskServiceConnection) this.helper);
				this.bound = false;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stores the host and binds on first use. It keeps the session token when the session-token
	 * flag is on, and queues a ShowOverlayTask on the connector only if validateArgs accepts a
	 * null app id and the token. A missing connector is logged and nothing is shown.
	 */
	public void showOverlay(OverlayHost overlayObj, OverlayShowRequest omd) {

		String str = omd.sessionToken;
		this.overlay = overlayObj;

		if (!this.bound && !this.bindService(overlayObj.getContext())) {
			this.reportError("LMDOverlay not bound", "on_play_store_bind");
			return;
		}

		if (((Boolean) AdsConfig.INSTANCE.flagReader.get(Flags.lmdSessionTokenEnabled)).booleanValue()) {
			this.argument = str;
		}

		OverlayCallback callback = (OverlayCallback) this.helper;
		if (callback == null) {
			callback = new OverlayCallback(this);
			this.helper = callback;
		}

		ExecutorSource bkf = (ExecutorSource) this.service;
		if (bkf != null) {
			OverlayClient playStore = (OverlayClient) bkf.delegate;
			ServiceConnector connector = playStore.connector;
			if (connector == null) {
				OverlayClient.LOGGER.log("error: %s", "Play Store not found.");
				return;
			}

			if (OverlayClient.validateArgs(callback, "Failed to apply OverlayDisplayShowRequest: missing appId and sessionToken.",
					Arrays.asList(new String[]{null, str}))) {
				ShowOverlayTask task = new ShowOverlayTask(playStore, omd, callback, 21);
				ConnectorTask consumer = new ConnectorTask(18, connector, task);
				connector.execute(consumer);
			}

		}

	}


	/**
	 * Uses the stored token when the flag is on and the token is non-empty; otherwise it uses the
	 * app id from host with a null token. For example, flag on with token abc gives (null, abc),
	 * and flag off gives (host, null). A null app id is reported, but the request is still built.
	 */
	public OverlayUpdateRequest buildRequest() {
		String appId;
		String sessionToken;
		if (!((Boolean) AdsConfig.INSTANCE.flagReader.get(Flags.lmdSessionTokenEnabled)).booleanValue()
				|| TextUtils.isEmpty((String) this.argument)) { 
			appId = (String) this.host;
			sessionToken = null;

			if (appId == null) {
				reportError("Missing session token and/or appId", "onLMDupdate");
			}

		} else {
			sessionToken = (String) this.argument;
			appId = null;

		}

		return new OverlayUpdateRequest(appId, sessionToken);
	}

	/**
	 * Request role: service and helper get separate ConnectionCallbacks, built with true and false
	 * respectively.
	 */
	public CacheMapController(Context context, RequestConfig config, RequestHandler handler) {
		this.host = context;
		this.argument = config;
		this.overlay = handler;
		this.service = new ConnectionCallback(this, true);
		this.helper = new ConnectionCallback(this, false);
	}

	/**
	 * Leaves every reference field null and bound false.
	 */
	public CacheMapController() {
	}

}
