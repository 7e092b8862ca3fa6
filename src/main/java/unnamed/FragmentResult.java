package unnamed;

/**
 * A value a picker or entry of the map screen hands back with its request code (see
 * FragmentResultListener).
 */
public abstract class FragmentResult {
}
