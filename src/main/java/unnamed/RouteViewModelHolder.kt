package unnamed

/** The route view model a route screen part works on. */
class RouteViewModelHolder(val viewModel: CalcRouteViewModel)
