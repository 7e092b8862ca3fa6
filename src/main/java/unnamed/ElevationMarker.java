/*
 * Holds a profile marker's distance, elevation and label, which update replaces together. The
 * display density is read once from the context at construction.
 */
package unnamed;

import android.content.Context;

/** A labelled point drawn on an elevation profile (e.g. the current position). */
public final class ElevationMarker {
    public final float density;
    public float distance;
    public float elevation;
    public String label;
    public boolean visible = true;

    public ElevationMarker(Context context, float distance) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.distance = distance;
    }

    public void update(float distance, float elevation, String label) {
        this.distance = distance;
        this.elevation = elevation;
        this.label = label;
    }
}
