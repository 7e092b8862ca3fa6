package unnamed;

/**
 * Told which fragments a screen attached.
 */
public interface FragmentsAttachedListener {
    void onFragmentsAttached(FragmentDescriptor[] fragments);
}
