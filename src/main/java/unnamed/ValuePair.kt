package unnamed

/** Two values computed together. */
class ValuePair(val first: Any?, val second: Any?)
