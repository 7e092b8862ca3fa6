package unnamed

/** A repository that reloads its data inside a scope (BackgroundJob 4). */
fun interface ProjectRepository {
    suspend fun load()
}
