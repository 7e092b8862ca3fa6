package unnamed

/**
 * Whether a map of the chooser can be used without the pro version: [Ok] for the predefined maps
 * and the maps the user added.
 */
enum class MapStatus {
    Ok,
    ProOnly
}
