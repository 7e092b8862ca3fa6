/*
 * Stand-in for the ads SDK's attribution (measurement) client, not served here: the bridge to the
 * platform's measurement service that registers an ad click or view as a source.
 */
package unnamed

import android.view.InputEvent
import android.net.Uri

class MeasurementClient(@JvmField val bridge: Bridge) {

    interface Bridge {
        suspend fun registerSource(uri: Uri, event: InputEvent)
    }
}
