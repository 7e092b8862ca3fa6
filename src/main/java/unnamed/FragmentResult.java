package unnamed;

/** A value a fragment hands back to its host with onFragmentResult. */
public abstract class FragmentResult {
}
