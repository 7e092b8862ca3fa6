package unnamed;

import android.graphics.Rect;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * One waypoint on the marker overlay with its style, its label and what the last frame drew of
 * it (screen position, label bounds, visible for touch).
 */
public final class MarkerItem {
    public Waypoint waypoint;
    public MarkerStyle style;
    public String label;
    /** Distance in pixels from the marker point down to the top of the label. */
    public float labelOffset;
    public boolean labelDrawn;
    public boolean visible;
    public final Lazy labelBounds = LazyKt.lazy(Rect::new);
    public final Lazy screenPosition = LazyKt.lazy(ScreenPoint::new);

    public MarkerItem(Waypoint waypoint, MarkerStyle style) {
        this.waypoint = waypoint;
        this.style = style;
        refresh();
    }

    /**
     * Takes the label and its offset again from the waypoint and the style.
     */
    public void refresh() {
        label = waypoint.name;
        labelOffset = (1.0f - style.anchorY) * style.height;
    }
}
