package unnamed

/** The route details screen: taps on its map preview open the full map. */
interface RouteDetailsListener : OnSingleTapConfirmedListener
