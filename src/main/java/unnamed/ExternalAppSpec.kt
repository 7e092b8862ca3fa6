package unnamed

/** An external app the map can hand a route to: its kind, id and shown name. */
class ExternalAppSpec(val type: Int, val id: String, val label: String)
