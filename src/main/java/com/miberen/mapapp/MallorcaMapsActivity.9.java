/*
 * Drives the main map screen: it refreshes the zoom and over-zoom indicators, shows a throttled
 * over-zoom hint, recomputes the bottom padding of overlay 11 from the toolbar, data fields and
 * insets, and decides which part of the map claims each touch. preOnTouchEvent walks a fixed
 * priority chain held by the MapController in actionModeHelper: route editing, then measuring,
 * then the selectable overlays. It returns true as soon as one of them claims the event. When
 * nothing claims it, the zoom slider is dismissed or location following is switched off, and false
 * is returned. The rating prompt and the tutorial fragment are started only when the activity's
 * readiness fields allow it.
 */
package com.miberen.mapapp;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.SMZoomControls;
import java.util.ArrayList;
import java.util.Iterator;
import unnamed.RouteEditor;
import unnamed.MapEventListener;
import unnamed.LocationOverlay;
import unnamed.MapViewListener;
import unnamed.PointArgs;
import unnamed.PaddingController;
import unnamed.MapLayer;
import unnamed.HitBox;
import unnamed.ActionClickListener;
import unnamed.WaypointSheetFragment;
import unnamed.MapInsets;
import unnamed.FloatPoint;
import unnamed.MapCallbacks;
import unnamed.LayerManager;
import unnamed.TrackEntry;
import unnamed.MeasureActionCallback;
import unnamed.TrackSelector;
import unnamed.MapCache;
import unnamed.TrackPoint;
import unnamed.HitTarget;
import unnamed.PointHitBox;
import unnamed.CoordinateFormatFactory;
import unnamed.MessageBar;
import unnamed.MeasureMoveAction;
import unnamed.TextEntryResultListener;
import unnamed.MeasureState;
import unnamed.SelectableItem;
import unnamed.ShapeRef;
import unnamed.TrackingServiceConnection;
import unnamed.ViewHolder;
import unnamed.GeoPoint;
import unnamed.Waypoint;
import unnamed.ItemSelector;
import unnamed.TrackDeleter;
import unnamed.MarkerOverlay;
import unnamed.SelectionListener;
import unnamed.ZoomSliderFragment;
import unnamed.LifecycleHost;
import unnamed.MapContext;
import unnamed.BaseBottomSheetFragment;
import unnamed.RouteMoveAction;
import unnamed.DrawState;
import unnamed.PointItem;
import unnamed.ZoneItem;
import unnamed.PointOverlay;
import unnamed.MapController;
import unnamed.EditRouteOverlay;
import unnamed.SettingsListener;
import unnamed.OverlayTouchHandler;
import unnamed.MapStateListener;
import unnamed.RatingPromptRunnable;
import unnamed.TutorialFragment;
import unnamed.ListHolder;
import unnamed.Highlight;

public final class MallorcaMapsActivity extends TrackDeleter implements TileMapViewCallback, MapCallbacks, SharedPreferences.OnSharedPreferenceChangeListener, SelectionListener, TextEntryResultListener, SettingsListener, MapStateListener, MapViewListener, MapEventListener, LifecycleHost {
	public boolean interactive;
	public boolean destroyed;
	public boolean autoCenter;
	/**
	 * lastOverZoomHintTime and lastOverZoomStep are written together, only when the over-zoom hint
	 * is shown, and together they throttle the next hint in overZoomFactorChanged.
	 */
	public long lastOverZoomHintTime;
	public boolean overZoomHintEnabled;
	public int lastOverZoomStep;
	/**
	 * datafieldHeight and extraBottomOffset feed the map padding only while the toolbar is hidden,
	 * and datafieldHeight counts only while the data field container is visible and active.
	 */
	public float datafieldHeight;
	public float extraBottomOffset;
	public MapInsets mapInsets;
	public RelativeLayout mainLayout;
	public RelativeLayout mapContainer;
	public SMZoomControls zoomControls;
	public View overlayView;
	public TextView coordinatesText;
	public long lastUpdateTime;
	public MapLayer mapLayer;
	public OnMapDatafieldContainer datafieldContainer;
	public LayerManager layerManager;
	public MapContext overlayManager;
	public boolean toolbarVisible;
	public MapController actionModeHelper;
	public boolean mapReady;
	public boolean serviceBound;
	public long layerId = -1L;
	public final ArrayList pendingItems = new ArrayList<>();
	/**
	 * Starts true; the first unclaimed down touch, while interactive is set, switches it off in
	 * preOnTouchEvent.
	 */
	public boolean followLocation = true;
	public boolean firstStart = true;
	public final MapCache mapCache = new MapCache();

	/**
	 * The zoom level and over-zoom indicator are refreshed from the map view on every call, even
	 * when the hint below is suppressed. Example: step 1 at 0 s shows the hint. Step 2 at 10 s is
	 * skipped because 10000 ms is not over 15000, and lastOverZoomStep stays 1. Step 2 at 16 s
	 * then shows it.
	 */
	@Override
	public final void overZoomFactorChanged(float factor) {
		updateZoomLevel(getMapView().getZoomLevel());
		int overZoomStep = getMapView().getOverZoomStep();
		updateOverZoomIndicator(overZoomStep, getMapView().getBaseScale());
		long currentTimeMillis = System.currentTimeMillis();
		// hint once per deeper over-zoom step, at most every 15 seconds
		if (overZoomHintEnabled && overZoomStep > lastOverZoomStep && currentTimeMillis - lastOverZoomHintTime > 15000L) {
			hideTransientViews();
			View view = getRootView();
			MessageBar messageBar = MessageBar.make(view, view.getResources().getText(R.string.overzoom_active), 0);
			messageBar.setAction(R.string.more_info, new ActionClickListener(this, 8));
			messageBar.show();
			// Both are updated only here, after the bar is shown, so suppressed calls do not
			// restart the 15 second window.
			lastOverZoomHintTime = currentTimeMillis;
			lastOverZoomStep = overZoomStep;
		}
	}

	/**
	 * Acts only when overlay 11 is enabled, and casts that overlay to PaddingController. With the
	 * toolbar hidden, the offset is baseOffset + datafieldHeight (when data fields are shown) +
	 * extraBottomOffset + bottom inset, e.g. 10 + 40 + 0 + 24 = 74. With the toolbar visible in
	 * portrait, it is 8 or 64 dip plus the inset. With the toolbar visible in landscape, the
	 * offset is left unchanged. The map is redrawn only when setOffset returns true.
	 */
	public final void updateOverlayPadding() {
		MapContext mapContext = overlayManager;
		if (mapContext != null && mapContext.isOverlayEnabled(11)) {
			MapContext current = overlayManager;
			ViewHolder overlay = current != null ? current.getOverlay(11) : null;
			PaddingController paddingController = (PaddingController) overlay;
			OnMapDatafieldContainer container = datafieldContainer;
			boolean datafieldsShown = container != null && container.getVisibility() == View.VISIBLE && container.active;
			MapInsets insets = mapInsets;
			// A missing insets object counts as a zero bottom inset.
			int insetOffset = insets != null ? insets.bottom : 0;
			if (!toolbarVisible) {
				if (paddingController.setOffset(paddingController.baseOffset + (datafieldsShown ? datafieldHeight : 0.0F) + extraBottomOffset + insetOffset)) {
					getMapView().postInvalidate();
				}
			} else if (!getResources().getBoolean(R.bool.landscape)) {
				View view = getMapView();
				Resources resources = getResources();
				float dimension = resources.getDimension(R.dimen.dip8);
				if (toolbarVisible && !resources.getBoolean(R.bool.landscape)) {
					float dimension1 = resources.getDimension(R.dimen.dip72);
					// a narrow map leaves no room beside the toolbar, so keep clear of it
					dimension = view.getWidth() - resources.getDimension(R.dimen.toolbar_width) > 3.0F * dimension1
							? resources.getDimension(R.dimen.dip8) : resources.getDimension(R.dimen.dip64);
				}
				// Example at density 1: a map 1000 px wide with a 600 px toolbar leaves 400, which
				// is more than 3 × 72 = 216, so 8 dip is used; a 700 px map leaves 100 and gets 64
				// dip. The bottom inset is then added on top.
				if (paddingController.setOffset(dimension + insetOffset)) {
					getMapView().postInvalidate();
				}
			}
		}
	}

	/**
	 * A null or empty array is ignored, so showItems only ever receives at least one id.
	 */
	public final void showItemsIfAny(long[] ids, boolean z) {
		if (ids != null && ids.length != 0) {
			showItems(ids, z);
		}
	}

	@Override
	public final void postOnTouchEvent(MotionEvent motionEvent) {
	}

	@Override
	public final boolean preOnTouchEvent(MotionEvent motionEvent) {
		MapController mapController = actionModeHelper;
		touchHandling:
		{
			if (mapController != null) {
				// Masking with 255 drops the pointer index, so 0 is down, 1 up, 2 move, 3 cancel
				// and 5 a further finger down; the vertex drag code below compares the unmasked
				// getAction instead.
				int action = motionEvent.getAction() & 255;
				if (mapController.isRouteEditing()) {
					// On down, a hit on the enabled own-location marker adds the current fix as a
					// route point. Otherwise a hit waypoint is added and remembered in
					// touchedWaypoint. Both cases consume the event even when routeEditor is null.
					if (action == 0) {
						MapContext mapContext = mapController.host.getMapContext();
						Location location;
						LocationOverlay locationOverlay;
						if (mapContext != null && (locationOverlay = mapContext.locationOverlay) != null && locationOverlay.enabled && locationOverlay.isHit(motionEvent)) {
							location = locationOverlay.myLocation;
						} else {
							location = null;
						}
						if (location != null) {
							RouteEditor routeEditor = mapController.routeEditor;
							if (routeEditor != null) {
								routeEditor.addPoint(CoordinateFormatFactory.toGeoPoint(location), false);
							}
							return true;
						}
						Waypoint waypoint = mapController.findWaypoint(motionEvent);
						if (waypoint != null) {
							RouteEditor routeEditor = mapController.routeEditor;
							if (routeEditor != null) {
								routeEditor.addPoint(waypoint.getGeoPoint(), false);
							}
							mapController.touchedWaypoint = waypoint;
							return true;
						}
					} else if (mapController.touchedWaypoint != null) {
						if (action == 3 || action == 1) {
							mapController.touchedWaypoint = null;
							return true;
						}
						if (motionEvent.getAction() != 0) {
							return true;
						}
					}
					// Drags a selected vertex of the route overlay. Move sets dragDx and dragDy
					// relative to startX and startY (start 100 with the finger at 130 gives 30)
					// and calls moveTo with the finger position. Up converts the vertex's screen
					// position plus that offset back to a map point, clears the selection and drag
					// state, and pushes a RouteMoveAction onto actionStack. Down is consumed
					// unchanged, and any other action leaves the block for the fallback.
					RouteEditor routeEditor = mapController.routeEditor;
					if (routeEditor != null && routeEditor.active) {
						EditRouteOverlay editRouteOverlay = routeEditor.editOverlay;
						ScreenTileMapView2 mapView = routeEditor.host.getMapView();
						if (editRouteOverlay.enabled && editRouteOverlay.selectedIndex != -1) {
							int action2 = motionEvent.getAction();
							if (action2 == 1) {
								GeoPoint geoPoint2 = (GeoPoint) editRouteOverlay.points.get(editRouteOverlay.selectedIndex);
								FloatPoint floatPoint = new FloatPoint();
								mapView.toScreen(geoPoint2, floatPoint);
								floatPoint.x += (float) editRouteOverlay.dragDx;
								floatPoint.y += (float) editRouteOverlay.dragDy;
								// When pointAt returns null, the selection and offsets stay as
								// they were, yet the save or discard step below still runs.
								GeoPoint poolPt = mapView.pointAt(floatPoint.x, floatPoint.y, null);
								if (poolPt != null) {
									poolPt.set(geoPoint2);
									int i2 = editRouteOverlay.selectedIndex;
									editRouteOverlay.selectedIndex = -1;
									editRouteOverlay.dragDx = 0;
									editRouteOverlay.dragDy = 0;
									editRouteOverlay.startX = 0;
									editRouteOverlay.startY = 0;
									editRouteOverlay.draggedPoint = poolPt;
									editRouteOverlay.actionStack.push(new RouteMoveAction(editRouteOverlay, mapView, i2, poolPt));
									editRouteOverlay.update(false);
								}
							} else if (action2 == 2) {
								editRouteOverlay.dragDx = ((int) motionEvent.getX()) - editRouteOverlay.startX;
								editRouteOverlay.dragDy = ((int) motionEvent.getY()) - editRouteOverlay.startY;
								mapView.invalidate();
								editRouteOverlay.moveTo(mapView, editRouteOverlay.startX + editRouteOverlay.dragDx, editRouteOverlay.startY + editRouteOverlay.dragDy);
							} else if (action2 != 0) {
								break touchHandling;
							}
							// After up, the edit is saved when pendingSave is set and discarded
							// otherwise.
							if (motionEvent.getAction() == 1) {
								if (routeEditor.pendingSave) {
									routeEditor.save();
								} else {
									routeEditor.discard();
								}
							}
							return true;
						}
					}
				} else if (mapController.isMeasuring()) {
					if (action == 0) {
						MapContext mapContext = mapController.host.getMapContext();
						Location location;
						LocationOverlay locationOverlay;
						if (mapContext != null && (locationOverlay = mapContext.locationOverlay) != null && locationOverlay.enabled && locationOverlay.isHit(motionEvent)) {
							location = locationOverlay.myLocation;
						} else {
							location = null;
						}
						if (location != null) {
							MeasureActionCallback measureActionCallback = mapController.measureCallback;
							if (measureActionCallback != null) {
								measureActionCallback.addPoint(CoordinateFormatFactory.toGeoPoint(location), false);
							}
							return true;
						}
						Waypoint waypoint = mapController.findWaypoint(motionEvent);
						if (waypoint != null) {
							MeasureActionCallback measureActionCallback = mapController.measureCallback;
							if (measureActionCallback != null) {
								measureActionCallback.addPoint(waypoint.getGeoPoint(), false);
							}
							mapController.touchedWaypoint = waypoint;
							return true;
						}
					} else if (mapController.touchedWaypoint != null) {
						if (action == 3 || action == 1) {
							mapController.touchedWaypoint = null;
							return true;
						}
						if (motionEvent.getAction() != 0) {
							return true;
						}
					}
					MeasureActionCallback measureActionCallback = mapController.measureCallback;
					if (measureActionCallback != null && measureActionCallback.active) {
						MeasureState measureState = measureActionCallback.measure;
						if (measureState != null) {
							ScreenTileMapView2 mapView2 = measureActionCallback.activity.getMapView();
							if (measureState.selectedIndex != -1) {
								int action3 = motionEvent.getAction();
								if (action3 == 1) {
									GeoPoint geoPoint4 = (GeoPoint) measureState.points.get(measureState.selectedIndex);
									FloatPoint floatPoint2 = new FloatPoint();
									mapView2.toScreen(geoPoint4, floatPoint2);
									floatPoint2.x += (float) measureState.dragDx;
									floatPoint2.y += (float) measureState.dragDy;
									GeoPoint poolPt2 = mapView2.pointAt(floatPoint2.x, floatPoint2.y, null);
									if (poolPt2 != null) {
										poolPt2.set(geoPoint4);
										int i3 = measureState.selectedIndex;
										measureState.selectedIndex = -1;
										measureState.dragDx = 0;
										measureState.dragDy = 0;
										measureState.startX = 0;
										measureState.startY = 0;
										measureState.history.push(new MeasureMoveAction(measureState, mapView2, i3, poolPt2));
										measureState.update(false);
									}
								} else if (action3 == 2) {
									measureState.dragDx = ((int) motionEvent.getX()) - measureState.startX;
									measureState.dragDy = ((int) motionEvent.getY()) - measureState.startY;
									mapView2.invalidate();
									measureState.moveTo(mapView2, measureState.startX + measureState.dragDx, measureState.startY + measureState.dragDy);
								} else if (action3 != 0) {
									break touchHandling;
								}
								if (motionEvent.getAction() == 1) {
									measureActionCallback.refreshViews();
								}
								return true;
							}
						}
					}
				} else {
					// Outside both modes, the overlay touch handler gets the first chance, and
					// only when mapOverlays is set.
					if (mapController.mapOverlays != null) {
						MapContext mapContext = mapController.host.getMapContext();
						OverlayTouchHandler overlayTouch = mapContext != null ? mapContext.overlayTouchHandler : null;
						if (overlayTouch != null && overlayTouch.handleTouch(motionEvent, mapController.mapView)) {
							return true;
						}
					}
					MapContext mapContext2 = mapController.host.getMapContext();
					if (mapContext2 != null) {
						// Tracks on overlay 3. Down scans the visible, selectable tracks in order,
						// takes the first whose start or end point is hit, stores its id and
						// starts a drag. Move is consumed while dragging, and up ends the drag.
						// Only a down hit calls selectTrack; a claimed move or up returns true
						// without selecting.
						if (mapContext2.isOverlayEnabled(3)) {
							TrackSelector trackSelector = mapContext2.trackSelector;
							if (trackSelector != null) {
								boolean z2 = false;
								if (trackSelector.enabled && !trackSelector.tracks.isEmpty()) {
									int action4 = motionEvent.getAction();
									if (action4 == 0) {
										// The scan holds the monitor of the tracks list, so it
										// waits for any other code synchronizing on that same
										// list.
										synchronized (trackSelector.tracks) {
											Iterator<TrackEntry> it = trackSelector.tracks.iterator();
											while (it.hasNext()) {
												TrackEntry trackEntry = it.next();
												if (trackEntry.visible && trackEntry.selectable) {
													// a track is picked at its start or end point
													TrackPoint trackPoint = trackEntry.startPoint;
													boolean startHit = trackPoint != null && trackSelector.hitTrack(trackPoint, motionEvent.getX(), motionEvent.getY());
													trackSelector.dragging = startHit;
													if (!startHit) {
														TrackPoint trackPoint2 = trackEntry.endPoint;
														boolean endHit = trackPoint2 != null && trackSelector.hitTrack(trackPoint2, motionEvent.getX(), motionEvent.getY());
														trackSelector.dragging = endHit;
														if (!endHit) {
															continue;
														}
													}
													trackSelector.selectedId = trackEntry.id;
													z2 = true;
													break;
												}
											}
										}
									} else if (action4 == 1) {
										if (trackSelector.dragging) {
											trackSelector.dragging = false;
											z2 = true;
										}
									} else if (action4 == 2) {
										z2 = trackSelector.dragging;
									}
								}
								if (z2) {
									if (action == 0) {
										long j = trackSelector.selectedId;
										if (j != -1L) {
											mapController.selectTrack(j);
											return true;
										}
									}
									return true;
								}
							}
						}
						// Line items on overlay 10 follow the same pattern, but only while the
						// selector is armed. Each item's enabled hit box is tested at point1, then
						// at point2. The assignments inside the conditions store each hit result
						// in dragging as it is tested.
						if (mapContext2.isOverlayEnabled(10)) {
							ItemSelector itemSelector = mapContext2.lineSelector;
							if (itemSelector != null) {
								ArrayList<SelectableItem> items = itemSelector.items;
								boolean z3 = false;
								if (itemSelector.enabled && itemSelector.armed && !items.isEmpty()) {
									int action5 = motionEvent.getAction();
									if (action5 == 0) {
										Iterator<SelectableItem> it2 = items.iterator();
										while (it2.hasNext()) {
											SelectableItem selectableItem = it2.next();
											HitBox hitBox = selectableItem.hitBox;
											if (hitBox != null && hitBox.enabled) {
												GeoPoint geoPoint5 = hitBox.point1;
												if (geoPoint5 != null && (itemSelector.dragging = itemSelector.hitItem(motionEvent.getX(), motionEvent.getY(), geoPoint5))) {
													itemSelector.selectedId = selectableItem.id;
													z3 = true;
													break;
												}
												GeoPoint geoPoint6 = hitBox.point2;
												if (geoPoint6 != null && (itemSelector.dragging = itemSelector.hitItem(motionEvent.getX(), motionEvent.getY(), geoPoint6))) {
													itemSelector.selectedId = selectableItem.id;
													z3 = true;
													break;
												}
											}
										}
									} else if (action5 == 1) {
										if (itemSelector.dragging) {
											itemSelector.dragging = false;
											z3 = true;
										}
									} else if (action5 == 2) {
										z3 = itemSelector.dragging;
									}
								}
								if (z3) {
									if (action == 0) {
										long j2 = itemSelector.selectedId;
										if (j2 != -1L) {
											mapController.selectShape(j2);
											return true;
										}
									}
									return true;
								}
							}
						}
						// The point overlay 29 tests its first hit target, then its second. A down
						// hit opens a sheet built from PointArgs for the current pointItem, and if
						// that sheet is a WaypointSheetFragment it is bound to the activity with
						// id -1.
						if (mapContext2.isOverlayEnabled(29)) {
							PointOverlay pointOverlay = (PointOverlay) mapContext2.getOverlay(29);
							if (pointOverlay != null) {
								PointHitBox pointHitBox = pointOverlay.hitBox;
								boolean z4 = false;
								if (pointOverlay.enabled && pointOverlay.pointItem != null && pointHitBox.enabled) {
									int action6 = motionEvent.getAction();
									if (action6 == 0) {
										HitTarget hitTarget = (HitTarget) pointHitBox.first;
										if (hitTarget != null && (pointOverlay.dragging = pointOverlay.hitTest(hitTarget, motionEvent.getX(), motionEvent.getY()))) {
											z4 = true;
										} else {
											HitTarget hitTarget2 = (HitTarget) pointHitBox.second;
											z4 = hitTarget2 != null && (pointOverlay.dragging = pointOverlay.hitTest(hitTarget2, motionEvent.getX(), motionEvent.getY()));
										}
									} else if (action6 == 1) {
										if (pointOverlay.dragging) {
											pointOverlay.dragging = false;
											z4 = true;
										}
									} else if (action6 == 2) {
										z4 = pointOverlay.dragging;
									}
								}
								if (z4) {
									if (action == 0) {
										PointItem pointItem = pointOverlay.pointItem;
										if (pointItem != null) {
											PointArgs pointArgs = new PointArgs();
											PointArgs.item = pointItem;
											BaseBottomSheetFragment sheet = mapController.showSheet(pointArgs);
											if (sheet instanceof WaypointSheetFragment) {
												((WaypointSheetFragment) sheet).bind(mapController.activity, -1L);
											}
											return true;
										}
									}
									return true;
								}
							}
						}
						// Zones: down clears dragging, then takes the first fully drawn zone whose
						// region contains the touch and moves the highlight from the previously
						// selected zone to it. A down that misses every zone is not consumed and
						// falls through to the markers. selectZone runs only on down and only when
						// the selected zone has a shape; move and up during a drag are consumed.
						ListHolder listHolder = mapContext2.zoneList;
						if (listHolder != null && listHolder.enabled) {
							ArrayList zones = listHolder.zones;
							int action7 = motionEvent.getAction();
							boolean z5 = false;
							if (action7 == 0) {
								if (!zones.isEmpty()) {
									listHolder.dragging = false;
									// only fully drawn zones can be touched
									ArrayList<ZoneItem> arrayList = new ArrayList<>();
									for (Object next3 : zones) {
										if (((ZoneItem) next3).drawState == DrawState.DrawnFull) {
											arrayList.add((ZoneItem) next3);
										}
									}
									for (ZoneItem zoneItem : arrayList) {
										if (zoneItem.region.contains(motionEvent.getX(), motionEvent.getY())) {
											listHolder.dragging = true;
											ZoneItem zoneItem2 = listHolder.selected;
											if (zoneItem2 != null) {
												Highlight highlight2 = zoneItem2.highlight;
												if (highlight2 != null) {
													highlight2.selected = false;
												}
											}
											listHolder.selected = zoneItem;
											Highlight highlight = zoneItem.highlight;
											if (highlight != null) {
												highlight.selected = true;
											}
											z5 = true;
											break;
										}
									}
								}
							} else if (action7 == 1) {
								if (listHolder.dragging) {
									listHolder.dragging = false;
									z5 = true;
								}
							} else if (action7 == 2) {
								z5 = listHolder.dragging;
							}
							if (z5) {
								ZoneItem zoneItem3 = listHolder.selected;
								ShapeRef shape = zoneItem3 != null ? zoneItem3.shape : null;
								if (shape != null && action == 0) {
									mapController.selectZone(shape);
								}
								return true;
							}
						}
						// Markers come last. When handleTouch claims a down with a focused
						// waypoint, selectWaypoint runs only if that waypoint does not equal
						// selectedItem, so tapping the already selected marker does not select it
						// anew. selectedItem is then updated and the map redrawn.
						MarkerOverlay markerOverlay = mapContext2.markerOverlay;
						if (markerOverlay != null && markerOverlay.enabled && markerOverlay.handleTouch(motionEvent)) {
							if (action == 0) {
								Waypoint waypoint = markerOverlay.focusedLocation;
								if (waypoint != null) {
									if (!waypoint.equals(mapController.selectedItem)) {
										mapController.selectWaypoint(waypoint.id);
									}
									mapController.selectedItem = waypoint;
									mapController.mapView.invalidate();
								}
							}
							return true;
						}
					}
				}
			}
		}
		// Fallback for unclaimed events. An open zoom slider fragment tagged "zscl" is dismissed
		// and following is left as it is. Otherwise a first or extra finger down, while
		// interactive, stops following the location so the map can be panned by hand. False is
		// returned either way.
		if (ZoomSliderFragment.isShowing) {
			dismissFragment("zscl");
		} else {
			int action8 = motionEvent.getAction() & 255;
			if ((action8 == 0 || action8 == 5) && interactive && followLocation) {
				setFollowLocation(false);
			}
		}
		return false;
	}

	/**
	 * Requires the askForRating resource flag, a bound service, a ready map and tracker state 0.
	 * The prompt is then posted to the root view 1.5 s later rather than run at once.
	 */
	public final void maybeShowRatingPrompt() {
		if (getResources().getBoolean(R.bool.askForRating) && serviceBound && mapReady) {
			TrackingServiceConnection trackingServiceConnection = trackingConnection;
			if (trackingServiceConnection != null && trackingServiceConnection.tracker.state == 0) {
				getRootView().postDelayed(new RatingPromptRunnable(this, 18, (byte) 0), 1500L);
			}
		}
	}

	/**
	 * Skipped for a finishing or destroyed activity, so no fragment is added to it. Otherwise the
	 * tutorial is added over R.id.mainlayout with tag "frg_tut" and fade animations.
	 */
	public final void showTutorialFragment() {
		if (!isFinishing() && !destroyed) {
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			transaction.doAddOp(R.id.mainlayout, new TutorialFragment(), "frg_tut", 1);
			transaction.j(true, true);
		}
	}
}
