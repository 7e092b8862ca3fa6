package unnamed

/** Follows the walked distance along a track (the details screen keeps one while walking). */
interface WalkDistanceListener
