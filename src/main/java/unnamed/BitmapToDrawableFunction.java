/*
 * Maps a Bitmap to a ScaledDrawable that carries the URI, scale and size given at construction, so
 * one instance converts each thumbnail the same way.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

// Wraps a bitmap and its source URI in a ScaledDrawable.
public final class BitmapToDrawableFunction implements ValueMapper {
	public final String uriString;
	public final double scale;
	public final int width;
	public final int height;

	public BitmapToDrawableFunction(String uriString, double scale, int width, int height) {
		this.uriString = uriString;
		this.scale = scale;
		this.width = width;
		this.height = height;
	}

	@Override
	public final Object apply(Object thumbnail) {
		Resources r = Resources.getSystem();
		// The cast throws ClassCastException for any input that is not a Bitmap.
		Bitmap b = (Bitmap) thumbnail;
		BitmapDrawable normal = new BitmapDrawable(r, b);
		return new ScaledDrawable(normal, Uri.parse(uriString),
			scale, width, height);
	}
}
