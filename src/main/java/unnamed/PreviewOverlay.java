package unnamed;

import android.widget.ImageView;

/**
 * An overlay with a preview image view on the screen (the measure mode's square beside the map).
 */
public abstract class PreviewOverlay extends MapOverlay {
    public ImageView imageView;
}
