package unnamed

/** Outcome of a [SystemCheck]. */
enum class SystemCheckResult {
    Ok,
    Error
}
