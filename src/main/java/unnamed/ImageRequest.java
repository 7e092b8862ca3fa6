/*
 * Holds the state of one image load: config, loader, cache key, fade flag and the cancelled and
 * finished flags. Subclasses handle the outcome through the two abstract callbacks.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class ImageRequest {
   public final ImageConfig config;
   public final ImageLoader loader;
   public final ImageRef ref;
   public final ImageRequest self;
   public final String key;
   public final boolean fade;
   public boolean cancelled;
   public boolean finished;

   public abstract void onLoadError(Exception e);

   public abstract void onBitmapLoaded(Bitmap bitmap, int from);

   public ImageRequest(ImageConfig config, Object target, ImageLoader loader, String key, boolean fade) {
      this.config = config;
      this.loader = loader;
      // The target is kept only inside an ImageRef tied to the config's reference queue, and ref
      // stays null when no target is given.
      this.ref = target == null ? null : new ImageRef(this, target, config.refQueue);
      this.fade = fade;
      this.key = key;
      this.self = this;
   }

   public void markDone() {
      this.finished = true;
   }

   public final Object getTarget() {
      // Returns null when no target was given; otherwise returns whatever the ImageRef currently
      // yields.
      return this.ref == null ? null : this.ref.get();
   }
}
