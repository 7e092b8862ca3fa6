/*
 * Holds the PendingIntent mutability flag: FLAG_MUTABLE on Android 12 (S) and newer, and zero
 * before, so OR-ing it in adds nothing on older releases.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The mutability flags for pending intents
 */
public abstract class MutabilityFlags {
	public static final int flagMutable;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flagMutable = PendingIntent.FLAG_MUTABLE;
		} else {
			flagMutable = 0;
		}
	}
}
