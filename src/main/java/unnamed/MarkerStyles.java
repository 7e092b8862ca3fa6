package unnamed;

import android.content.Context;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * The marker style of each waypoint icon id, made on first use from the app's waypoint icons.
 */
public final class MarkerStyles {
    private final Context context;
    private final MapIcons icons;
    private final SparseArray<MarkerStyle> styles = new SparseArray<>();

    public MarkerStyles(Context context) {
        this.context = context.getApplicationContext();
        this.icons = new MapIcons(context);
    }

    /**
     * @return the style of the icon id (the default icon's for an unknown id), or null if the app
     * has no icon at all.
     */
    public synchronized MarkerStyle get(int iconId) {
        MarkerStyle style = styles.get(iconId);
        if (style == null) {
            MapIcons.MapIcon icon = icons.getIcon(iconId);
            if (icon == null) {
                return null;
            }
            // the round icons sit centred on the position
            style = new MarkerStyle(ContextCompat.getDrawable(context, icon.getResId()), 0.5f, 0.5f,
                    context.getResources().getDimension(com.miberen.mallorca.R.dimen.dp3));
            styles.put(iconId, style);
        }
        return style;
    }
}
