package unnamed

/**
 * One entry of a layer's attribution list.
 */
class TitledTextWrapper(val text: TitledText)
