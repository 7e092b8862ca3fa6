/*
 * Map overlay that keeps waypoints in items and one MarkerItem per waypoint in overlayItems, draws
 * each marker with an optional name label, and shows the selected waypoint last with a text bubble
 * or a highlighted marker. draw writes each item's cached screen position and visible flag, and
 * handleTouch reads them, so taps only find markers placed by an earlier frame. selectItem sets
 * the focus and builds the bubble text that the next draw shows. addItems, setItems, saveState and
 * part of updateLocation synchronize on the overlay, and overlayItems is copy-on-write so draw can
 * iterate it while it changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.miberen.mallorca.R;

import projections.Projection;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MarkerOverlay extends MapOverlay {
	/**
	 * Static, so it holds the job from the latest restoreState of any instance; each call
	 * overwrites it.
	 */
	public static Job sharedJob;
	public final Context appContext;
	public final MarkerStyles styleProvider;
	public final DistanceValue units;
	public final float bubbleMarginPx;
	/**
	 * Waypoints in insertion order; the source of saved ids and of the duplicate check in
	 * addItems.
	 */
	public final ArrayList items;
	/**
	 * Holds a MarkerItem for each waypoint in items, pairing it with its style and cached screen
	 * position.
	 */
	public final CopyOnWriteArrayList overlayItems;
	public final boolean labelCollisionCheck;
	/**
	 * Selected waypoint; focusedItem below is its marker item, or null when no item has its id.
	 */
	public Waypoint focusedLocation;
	public MarkerItem focusedItem;
	public final ScreenPoint screenPoint;
	public boolean loaded;
	public final BoundingBox viewport;
	/**
	 * Items drawn in the current frame; cleared at the start of each draw and read for label
	 * collisions.
	 */
	public final HashSet drawnItems;
	/**
	 * Waypoint ids whose markers and focus bubble are skipped while drawing.
	 */
	public CopyOnWriteArrayList hiddenIds;
	/**
	 * Ordinal 0 draws the focused marker with the text bubble; ordinal 1 draws it highlighted
	 * without one.
	 */
	public FocusMode bubbleStyle;
	public final Paint outlinePaint;
	public final Lazy bubbleLazy;
	public final float outlineWidth;
	public final LabelRenderer bubbleView;
	public final Lazy distanceLazy;
	public boolean zoomFilterEnabled;
	/**
	 * Labels are drawn only while zoomFilterEnabled is true and the zoom level is at least this
	 * value, 10.
	 */
	public final int minZoom;
	public final RectF hitRect;
	/**
	 * Minimum hit-box width in pixels; narrower markers are widened to it in hitTest.
	 */
	public final float hitSlop;
	public MapView mapView;
	public InfoOptions infoFlags;
	public final Lazy elevationLazy;
	public final BubbleAnchor bubbleLayout;
	/**
	 * Set when a down event hits a marker, so the following move and up events are consumed.
	 */
	public boolean touchActive;
	public boolean interactive;
	public float scale;

	public MarkerOverlay(Context context, float bubbleRadiusDp) {
		super();
		// getClass here acts as a null check and throws NullPointerException for a null context.
		context.getClass();
		Context applicationContext = context.getApplicationContext();
		applicationContext.getClass();
		this.appContext = applicationContext;
		this.styleProvider = new MarkerStyles(context);
		this.units = new DistanceValue(null, null);
		this.bubbleMarginPx = context.getResources().getDimension(R.dimen.dp16);
		this.items = new ArrayList();
		this.overlayItems = new CopyOnWriteArrayList();
		this.labelCollisionCheck = true;
		this.screenPoint = new ScreenPoint();
		this.viewport = new BoundingBox();
		this.drawnItems = new HashSet();
		this.hiddenIds = new CopyOnWriteArrayList();
		this.bubbleStyle = FocusMode.Bubble;
		Paint outlinePaint = PaintFactory.createPaint(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(context.getColor(R.color.marker_overlay_outline));
		outlinePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp1));
		this.outlinePaint = outlinePaint;
		// The bubble is built on first use in selectItem or draw, and captures this overlay and
		// the context.
		Function0<TextBubble> bubbleFactory = () -> new TextBubble(this, bubbleRadiusDp, context);
		this.bubbleLazy = LazyKt.lazy(bubbleFactory);
		this.outlineWidth = context.getResources().getDimension(R.dimen.dip1);
		LabelRenderer bubbleView = new LabelRenderer(context);
		bubbleView.setTextColor(Color.parseColor("#ff333333"));
		int parseColor = Color.parseColor("#cceeeeee");
		bubbleView.backgroundPaint.setColor(parseColor);
		bubbleView.setCornerRadius(bubbleRadiusDp - this.outlineWidth);
		bubbleView.padding = (42);
		this.bubbleView = bubbleView;
		Function0<DistanceCalculator> distanceFactory = DistanceCalculator::new;
		this.distanceLazy = LazyKt.lazy(distanceFactory);
		this.zoomFilterEnabled = true;
		this.minZoom = (10);
		this.hitRect = new RectF();
		this.infoFlags = new InfoOptions();
		Function0<CoordinateFormatter> elevationFactory = () -> CoordinateFormatter.create(this.appContext);
		this.elevationLazy = LazyKt.lazy(elevationFactory);
		BubbleAnchor bubbleLayout = new BubbleAnchor();
		bubbleLayout.side = AnchorSide.BOTTOM;
		this.bubbleLayout = bubbleLayout;
		// the waypoint size of the settings
		this.scale = StyleDefaults.getWaypointSize(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context));
		Resources resources = context.getResources();
		resources.getDimensionPixelSize(R.dimen.dp3);
		this.hitSlop = resources.getDimension(R.dimen.dp42);
		this.priority = 300;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
		mapView.getClass();
		this.mapView = mapView;
		// With no items the map view is still recorded, but nothing is drawn.
		if (this.items.isEmpty()) {
			return;
		}
		BoundingBox localViewport = this.viewport;
		mapView.fillPoint(localViewport);
		localViewport.normalize();
		// Clearing here limits label collision checks to labels of this frame.
		this.drawnItems.clear();
		Waypoint focusedItemLocation = this.focusedLocation;
		Iterator it = this.overlayItems.iterator();
		it.getClass();
		while (it.hasNext()) {
			MarkerItem overlayItem = (MarkerItem) it.next();
			// Reset so a label drawn in an earlier frame does not block labels in this one.
			overlayItem.labelDrawn = false;
			long locationId = overlayItem.waypoint.id;
			if (!this.hiddenIds.contains(locationId)) {
				boolean showLabels = this.zoomFilterEnabled && mapView.getZoomLevel() >= this.minZoom;
				// The focused marker is skipped here and drawn after the loop, so it lies on top
				// of the others.
				if (focusedItemLocation == null || locationId != focusedItemLocation.id) {
					// Mask 96 has bit 32 set, so drawItem culls markers outside the viewport.
					drawItem(this, canvas, mapView, overlayItem, this.viewport, showLabels, 96);
				}
			}
		}
		if (focusedItemLocation != null && !this.hiddenIds.contains(focusedItemLocation.id)) {
			MarkerItem focused = this.focusedItem;
			if (focused != null) {
				// Ordinal 0 draws the marker plus bubble below; ordinal 1 draws it selected with
				// no label and no culling; any other value reaches the no-branch error.
				int ordinal = this.bubbleStyle.ordinal();
				if (ordinal != 0) {
					if (ordinal == 1) {
						drawItemAndLabel(canvas, mapView, focused, this.viewport, false, false, true);
						return;
					} else {
						Errors.throwNoWhenBranch();
						return;
					}
				}
				// Mask 64 leaves bit 32 clear, so the focused marker is drawn and its screen
				// position updated even outside the viewport.
				drawItem(this, canvas, mapView, focused, this.viewport, false, 64);
				ScreenPoint screenPoint = (ScreenPoint) focused.screenPosition.getValue();
				Waypoint waypoint = focusedItemLocation;
				MarkerStyle style = this.styleProvider.get(waypoint.iconId);
				style.getClass();
				int height = style.height;
				// Example: a view 800 px tall gives 600, so a marker at y 650 gets the bubble on
				// the TOP side.
				double d = ((View) mapView).getHeight() * 0.75d;
				// place the bubble above the marker unless it sits in the lower quarter of the view
				AnchorSide anchorPosition = screenPoint.y > d ? AnchorSide.TOP : AnchorSide.BOTTOM;
				BubbleAnchor bubbleLayout = this.bubbleLayout;
				bubbleLayout.getClass();
				bubbleLayout.side = anchorPosition;
				int i = anchorPosition.ordinal();
				float topOffset = 0.0F;
				// Ordinal 0 moves the anchor up by the part of the marker above its anchor point,
				// e.g. -1.0 * 40 = -40 for a 40 px marker anchored at its bottom; ordinal 2 moves
				// it below by bubbleOffset plus the part beneath the anchor; other ordinals keep
				// 0.
				if (i == 0) {
					float anchorY = style.anchorY;
					topOffset = -anchorY * height;
				} else if (i == 2) {
					float anchorY = style.anchorY;
					topOffset = style.bubbleOffset + (1.0F - anchorY) * height;
				}
				bubbleLayout.x = screenPoint.x;
				bubbleLayout.y = screenPoint.y + topOffset;
				Lazy lazyBubble = this.bubbleLazy;
				BubbleRenderer bubbleRenderer = (TextBubble) lazyBubble.getValue();
				AnchorSide bubbleAnchor = bubbleLayout.side;
				bubbleRenderer.getClass();
				bubbleAnchor.getClass();
				bubbleRenderer.anchorSide = bubbleAnchor;
				float bubbleX = bubbleLayout.x;
				float bubbleY = bubbleLayout.y;
				BubbleRenderer.drawDefault((TextBubble) lazyBubble.getValue(), canvas, bubbleX, bubbleY, 8);
			}
		}
	}

	@Override
	public final void restoreState(Activity activityContext, Bundle bundle, String bundleKey) {
		// loaded is cleared before the restore runs in a coroutine on the main dispatcher; launch
		// returns without waiting, so the overlay is not yet restored when this method returns.
		this.loaded = false;
		sharedJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
			new CoroutineBlock(this.appContext, this, this, bundle, bundleKey, null, 10));
	}

	@Override
	public final synchronized void saveState(Bundle outState, String bundleKey) {
		// With no items nothing is written, not even the focus or hidden ids.
		if (this.items.isEmpty()) {
			return;
		}
		ArrayList itemIds = this.items;
		long[] ids = null;
		if (itemIds != null && !itemIds.isEmpty()) {
			int size = itemIds.size();
			ids = new long[size];
			for (int i = 0; i < size; i++) {
				ids[i] = ((RouteBase) itemIds.get(i)).id;
			}
		}
		// Waypoint ids go under bundleKey in list order, the focused waypoint under its focused
		// child key, and hidden ids under the hidden child key only when there are any.
		outState.putLongArray(bundleKey, ids);
		Waypoint focusedLocation1 = this.focusedLocation;
		if (focusedLocation1 != null) {
			outState.putParcelable(MapOverlay.childKey(bundleKey, "focused"), focusedLocation1);
		}
		if (this.hiddenIds.isEmpty()) {
			return;
		}
		CopyOnWriteArrayList copyOnWriteArray = this.hiddenIds;
		long[] jArray = CollectionsKt.toLongArray(copyOnWriteArray);
		outState.putLongArray(MapOverlay.childKey(bundleKey, "hidden"), jArray);
	}

	public final synchronized void addItem(Waypoint item) {
		item.getClass();
		List locationsList = CollectionsKt.listOf(item);
		addItems(locationsList);
	}

	public final synchronized void addItems(List list) {
		// A new waypoint is skipped when any existing one has the same latitude, longitude and fix
		// time; since items grows inside the loop, duplicates within the same list are dropped
		// too.
		l1: for (Waypoint addLoc1 : (List<Waypoint>) list) {
			Iterator it = this.items.iterator();
			it.getClass();
			while (it.hasNext()) {
				Object obj = it.next();
				obj.getClass();
				Waypoint loc = (Waypoint) obj;
				if (addLoc1 == null) {
					continue;
				}
				Location newLocation = addLoc1.location;
				Location existingLocation = loc.location;
				if (newLocation == null) {
					continue;
				}
				boolean samePosition = existingLocation.getLatitude() == newLocation.getLatitude()
					&& existingLocation.getLongitude() == newLocation.getLongitude();
				// skip entries already present at the same position and time
				if (samePosition && existingLocation.getTime() == newLocation.getTime()) {
					continue l1;
				}
			}
			this.items.add(addLoc1);
			// requireNonNull throws NullPointerException when the style provider has no style for
			// the icon id.
			this.overlayItems.add(new MarkerItem(addLoc1,
				Objects.requireNonNull(styleProvider.get(addLoc1.iconId))));
		}
	}

	public static void drawItem(
		MarkerOverlay overlay, Canvas canvas, MapView mapView, MarkerItem overlayItem,
		BoundingBox overlayViewport, boolean showLabel, int mask) {
		// Only bit 32 of mask is read, and it becomes the culling flag: 96 gives true, 64 gives
		// false.
		boolean isFocused = (mask & 32) != 0;
		overlay.drawItemAndLabel(
			canvas, mapView, overlayItem, overlayViewport, showLabel, isFocused, false);
	}

	public final void drawItemAndLabel(Canvas canvas, MapView mapView, MarkerItem overlayItem,
		BoundingBox overlayViewport, boolean showLabel, boolean focused, boolean isSelected) {

		Waypoint loc = overlayItem.waypoint;
		Lazy boundsCache = overlayItem.labelBounds;

		GeoPoint geoPoint = loc.getGeoPoint();
		// Culling applies only when focused is true; a culled item is marked invisible, so
		// handleTouch ignores it, and it is left out of drawnItems.
		if (focused && !overlayViewport.contains(geoPoint)) {
			overlayItem.visible = false;
			return;
		}

		ScreenPoint tmpPt = this.screenPoint;

		mapView.mapToScreen(geoPoint, tmpPt);
		// The item's cached copy is what handleTouch and the bubble placement read later.
		Lazy screenCache = overlayItem.screenPosition;
		((ScreenPoint) screenCache.getValue()).set(tmpPt);

		int styleId = overlayItem.waypoint.iconId;
		float currentScale = scale;

		float drawX = tmpPt.x;
		float drawY = tmpPt.y;

		MarkerStyle style = this.styleProvider.get(styleId);
		// With no style the marker is not drawn but still counts as visible.
		if (style != null) {
			style.draw(canvas, drawX, drawY, currentScale, isSelected);
		}

		HashSet tmpDrawnItems = this.drawnItems;

		if (showLabel) {
			String label = overlayItem.label;
			if (label != null) {
				float textX = tmpPt.x;
				float textStartY = tmpPt.y + overlayItem.labelOffset;

				LabelRenderer localBubbleView = this.bubbleView;
				float textHeight = localBubbleView.textPaint.getTextSize();
				// The label sits 1.1 text heights below the marker point plus labelOffset; a 20 px
				// text size adds 22 px.
				float textY = textStartY + (1.1f * textHeight);

				boolean shouldDraw = true;

				// Collision Check
				if (this.labelCollisionCheck) {
					Rect textBounds = (Rect) boundsCache.getValue();
					textBounds.getClass();
					// Bounds are measured into the item's own cached rect, so each item keeps the
					// rect its label used.
					localBubbleView.textPaint.getTextBounds(label, 0, label.length(), textBounds);

					Rect cachedRect = (Rect) boundsCache.getValue();
					int tx = (int) textX;
					int ty = (int) textY;

					// Position the cached rect
					cachedRect.offsetTo(tx, ty);
					int w = cachedRect.width();
					int h = cachedRect.height();
					// This puts the rect's bottom center at the text point: a 60 by 20 rect at
					// (100, 200) ends up 70 to 130 across and 180 to 200 down.
					cachedRect.offset(-w / 2, -h);

					boolean intersects = false;
					if (!tmpDrawnItems.isEmpty()) {
						Iterator it = tmpDrawnItems.iterator();
						it.getClass();
						while (it.hasNext()) {
							Object obj = it.next();
							obj.getClass();
							MarkerItem other = (MarkerItem) obj;
							// Only labels already drawn this frame count, so the earlier drawn
							// label wins and the later one is dropped.
							if (other.labelDrawn) {
								boolean b = ((Rect) (other.labelBounds.getValue())).intersects(
									cachedRect.left, cachedRect.top, cachedRect.right, cachedRect.bottom);
								if (b) {
									intersects = true;
									break;
								}
							}
						}
					}
					if (intersects) {
						shouldDraw = false;
					}
				}

				if (shouldDraw) {
					// Draw Label
					int saveCount = canvas.save();
					// Save and restore keep the translation from leaking into later drawing, even
					// if drawing throws.
					try {
						canvas.translate(textX, textY);
						localBubbleView.draw(canvas, label, 0.0f, 0.0f);
					} finally {
						canvas.restoreToCount(saveCount);
					}
					overlayItem.labelDrawn = true;
				}
			}
		}

		// Every item that is not culled is recorded and marked visible, even when it has no label.
		tmpDrawnItems.add(overlayItem);
		overlayItem.visible = true;
	}

	/**
	 * Builds newline-separated lines: name, description, altitude, distance, bearing and
	 * coordinates, each after the name only when its flag and data allow; a blank name becomes the
	 * ellipsis character.
	 */
	public final String buildBubbleText(Waypoint loc) {
		String prefix = loc.name;

		Location locLocation = loc.location;
		boolean isPrefixBlank = StringsKt.isBlank(prefix);
		String resultText;
		if (isPrefixBlank) {
			char ellipsis = '\u2026';
			resultText = String.valueOf(ellipsis);
		} else {
			resultText = prefix;
		}
		StringBuilder bubbleStringBuilder = new StringBuilder(resultText);

		String description = loc.description;
		if (description != null && !StringsKt.isBlank(description)) {
			bubbleStringBuilder.append("\n");
			bubbleStringBuilder.append(description);
		}

		if (this.infoFlags.showAltitude && locLocation.hasAltitude()) {
			String label = this.appContext.getString(R.string.altitude);
			bubbleStringBuilder.append("\n");
			bubbleStringBuilder.append(label);
			bubbleStringBuilder.append(": ");

			bubbleStringBuilder.append(UnitFormatter2.formatMetersOrFeet(loc.getAltitude(), this.units)
				.format(this.appContext, DistanceUnit.NORMAL));
		}

		if (this.infoFlags.showDistance || this.infoFlags.showBearing) {
			Context ctx = this.appContext;
			// Distance and bearing use the device's last known location, and both are left out
			// when it is null.
			Location location = LocationUtils.getLastKnownLocation(ctx);
			if (location != null) {
				if (this.infoFlags.showDistance) {
					String distanceLabel = this.appContext.getString(R.string.distance);
					bubbleStringBuilder.append("\n");
					bubbleStringBuilder.append(distanceLabel);
					bubbleStringBuilder.append(": ");

					Lazy lazyCalculator = this.distanceLazy;
					DistanceCalculator distanceCalc = (DistanceCalculator) lazyCalculator.getValue();
					// Distance runs from the waypoint to the device, while bearing below runs from
					// the device to the waypoint.
					double distanceMeters = distanceCalc.distance(locLocation, location);

					bubbleStringBuilder.append(UnitFormatter2.formatDistanceAuto(distanceMeters, false, this.units)
						.format(this.appContext, DistanceUnit.NORMAL));
				}

				boolean bearingEnabled = this.infoFlags.showBearing;
				if (bearingEnabled) {
					String bearingLabel = this.appContext.getString(R.string.bearing);
					bubbleStringBuilder.append("\n");
					bubbleStringBuilder.append(bearingLabel);
					bubbleStringBuilder.append(": ");

					this.distanceLazy.getValue();
					double bearing = DistanceCalculator.bearing(location, locLocation);
					bubbleStringBuilder.append(UnitFormatter2.formatBearing((float) bearing, this.units)
						.format(this.appContext, DistanceUnit.NORMAL));
				}
			}
		}

		if (this.infoFlags.showCoordinates) {
			bubbleStringBuilder.append("\n");
			Lazy lazyFormatter = this.elevationLazy;
			bubbleStringBuilder.append(CoordinateFormatter.formatLocation((CoordinateFormatter) lazyFormatter.getValue(), locLocation));
		}

		return bubbleStringBuilder.toString();
	}

	/**
	 * Linear scan that returns the first marker item with the waypoint's id, or null; only ids are
	 * compared.
	 */
	public final MarkerItem findOverlayItem(Waypoint item) {
		Iterator it = this.overlayItems.iterator();
		while (it.hasNext()) {
			MarkerItem overlayItem = (MarkerItem) it.next();
			long itemLocId = overlayItem.waypoint.id;
			long locId = item.id;
			if (itemLocId == locId) {
				return overlayItem;
			}
		}
		return null;
	}

	/**
	 * The hit box is the marker's rect moved by its anchor: a 20 by 40 marker anchored at (0.5,
	 * 1.0) and drawn at (100, 200) covers x 90 to 110 and y 160 to 200.
	 */
	public final boolean hitTest(MarkerStyle style, ScreenPoint screenPos,
		float eventX, float eventY) {
		float baseX = screenPos.x;
		float baseY = screenPos.y;
		int width = style.width;
		float height = style.height;
		RectF hitRect = this.hitRect;
		hitRect.set(baseX, baseY, width + baseX, height + baseY);
		float anchorX = style.anchorX;
		float anchorY = style.anchorY;
		hitRect.offset(-anchorX * width, -anchorY * height);

		// widen narrow markers to a minimum touch width
		float minWidth = this.hitSlop;
		// Only the width is widened, evenly on both sides; with a 42 px slop that box grows by 11
		// px each side, to 79 to 121.
		if (hitRect.width() < minWidth) {
			float diff = minWidth - hitRect.width();
			hitRect.inset(-diff / 2, 0.0f);
		}

		float x = eventX;
		float y = eventY;
		return hitRect.contains(x, y);
	}

	public final boolean handleTouch(MotionEvent event) {
		if (!this.interactive) {
			int action = event.getAction();
			// Action 0 is ACTION_DOWN: visible markers are tested in list order, and the first hit
			// is selected and consumes the event; a miss returns false.
			if (action == 0) {
				boolean itemsEmpty = this.items.isEmpty();
				if (!itemsEmpty) {
					this.touchActive = false;
					Iterator it = this.overlayItems.iterator();
					it.getClass();
					while (it.hasNext()) {
						Object obj = it.next();
						MarkerItem overlayItem = (MarkerItem) obj;
						boolean isDrawn = overlayItem.visible;
						if (isDrawn) {
							MarkerStyle style = overlayItem.style;
							ScreenPoint screenPt = (ScreenPoint) overlayItem.screenPosition.getValue();
							float x = event.getX();
							float y = event.getY();
							boolean hit = hitTest(style, screenPt, x, y);
							if (hit) {
								this.touchActive = true;
								selectItem(overlayItem.waypoint);
								return true;
							}
						}
					}
				}
			} else {
				// Action 1 is ACTION_UP, consumed once and resetting touchActive; action 2 is
				// ACTION_MOVE, consumed only while the down event hit a marker; others return
				// false.
				if (action != 1) {
					if (action == 2) {
						return this.touchActive;
					}
					return false;
				}
				if (this.touchActive) {
					this.touchActive = false;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * contains is called with boxed longs, so only Long entries in ids match; waypoints with id -1
	 * are never removed.
	 */
	public final void removeLocations(List ids) {
		if (!this.items.isEmpty() && !ids.isEmpty()) {
			// Matches are collected first and removed afterwards, so no list is changed while it
			// is iterated.
			ArrayList mutableList = new ArrayList();
			Iterator it = this.items.iterator();
			it.getClass();
			while (it.hasNext()) {
				Object obj = it.next();
				obj.getClass();
				Waypoint loc = (Waypoint) obj;
				long locId = loc.id;
				boolean idValid = locId != -1;
				if (idValid) {
					boolean contains = ids.contains(locId);
					if (contains) {
						mutableList.add(loc);
					}
				}
			}
			if (!mutableList.isEmpty()) {
				this.items.removeAll(mutableList);
			}

			ArrayList mutableList2 = new ArrayList();
			Iterator it2 = this.overlayItems.iterator();
			it2.getClass();
			while (it2.hasNext()) {
				MarkerItem overlayItem = (MarkerItem) it2.next();
				long locId = overlayItem.waypoint.id;
				boolean idValid = locId != -1;
				if (idValid) {
					boolean contains = ids.contains(locId);
					if (contains) {
						mutableList2.add(overlayItem);
					}
				}
			}
			if (!mutableList2.isEmpty()) {
				this.overlayItems.removeAll((Collection) CollectionsKt.toSet(mutableList2));
			}
		}
	}

	/**
	 * A null waypoint clears the focus; otherwise, in bubble mode, the text is built now, so later
	 * changes to flags or device location show only after the next selection.
	 */
	public final void selectItem(Waypoint loc) {
		if (loc != null) {
			FocusMode style = this.bubbleStyle;
			if (style == FocusMode.Bubble) {
				Lazy lazyBubble = this.bubbleLazy;
				TextBubble bubbleRenderer = (TextBubble) lazyBubble.getValue();
				String text = buildBubbleText(loc);
				bubbleRenderer.setText(text);
				bubbleRenderer.text = text;
			}
			// focusedItem may be null when no marker has this id, and draw then shows nothing for
			// the focus.
			this.focusedItem = findOverlayItem(loc);
		} else {
			this.focusedItem = null;
		}
		this.focusedLocation = loc;
	}

	/**
	 * Replaces both lists from the same input, keeping one marker item per waypoint in order; the
	 * current focus is left as is.
	 */
	public final synchronized void setItems(List list) {
		list.getClass();
		this.items.clear();
		this.items.addAll(list);
		this.overlayItems.clear();
		Iterator overlayListIterator = list.iterator();
		while (overlayListIterator.hasNext()) {
			Waypoint loc = (Waypoint) overlayListIterator.next();
			this.overlayItems.add(new MarkerItem(loc,
				Objects.requireNonNull(styleProvider.get(loc.iconId))));
		}
	}

	/**
	 * Replaces the waypoint with the same id in items and refreshes its marker item with the new
	 * waypoint and style; a missing style leaves the marker item unchanged.
	 */
	public final void updateLocation(Waypoint loc1) {
		if (!this.items.isEmpty()) {
			synchronized (this) {
				Iterator it = this.items.iterator();
				it.getClass();
				int idx = -1;
				while (it.hasNext()) {
					Object obj = it.next();
					obj.getClass();
					RouteBase loc2 = (Waypoint) obj;
					long id2 = loc2.id;
					long id1 = loc1.id;
					boolean ids = id2 == id1;
					if (ids) {
						idx = this.items.indexOf(loc2);
						break;
					}
				}

				boolean b = idx != -1;
				if (b) {
					this.items.set(idx, loc1);
					MarkerItem overlayItem = findOverlayItem(loc1);
					if (overlayItem != null) {
						MarkerStyle style = this.styleProvider.get(loc1.iconId);
						if (style != null) {
							overlayItem.waypoint = loc1;
							overlayItem.style = style;
							overlayItem.refresh();
						}
					}
				}
			}
			// A focused waypoint with this id is deselected, dropping a bubble built from the old
			// data; this happens even if no stored waypoint had the id.
			RouteBase currentFocused = this.focusedLocation;
			if (currentFocused != null) {
				long ids = currentFocused.id;
				long locId = loc1.id;
				boolean matches = ids == locId;
				if (matches) {
					this.selectItem(null);
				}
			}
		}
	}
}
