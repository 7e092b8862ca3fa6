package unnamed

import android.content.Context

/** A tapped map item whose details are loaded off the main thread. */
interface DetailsRequest {
    fun load(context: Context, signal: CancelSignal): ItemDetails?
}
