package unnamed

/** Where a fetched image came from. */
enum class DataOrigin { MEMORY, DISK, NETWORK }
