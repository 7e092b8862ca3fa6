package unnamed

/** The route service a route screen part works with. */
class RouteServiceHolder(val service: RouteService)
