/*
 * Sets a builder's spatialization behavior to 0, the platform's automatic behavior.
 */
package unnamed;

import android.media.AudioAttributes;

public abstract class AudioAttrsHelper {
   public static void setAutoSpatialization(AudioAttributes.Builder builder) {
      builder.setSpatializationBehavior(0);
   }
}
