package unnamed;

import android.content.Intent;

/** Receives the action code of a dialog the screen showed (e.g. 4711 after an error alert). */
public interface ResultListener {
    void onResult(int requestCode, Intent intent);

    /** Map preview state and layer changes; screens that ignore them keep these. */
    default void onStateChanged(int state) {
    }

    default void onLayerChanged(int layerID) {
    }
}
