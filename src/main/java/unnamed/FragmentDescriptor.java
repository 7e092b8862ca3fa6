package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A fragment attached to a screen, with its tag.
 */
public final class FragmentDescriptor {
    public final String tag;
    public final Fragment fragment;

    public FragmentDescriptor(String tag, Fragment fragment) {
        this.tag = tag;
        this.fragment = fragment;
    }
}
