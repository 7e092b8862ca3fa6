package unnamed

/**
 * Whether a map of the chooser can be used without the pro version: [Ok] for the predefined maps,
 * [ProOnly] for the maps the user added.
 */
enum class MapStatus {
    Ok,
    ProOnly
}
