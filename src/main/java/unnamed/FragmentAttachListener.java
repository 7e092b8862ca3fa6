package unnamed;

public final class FragmentAttachListener implements e52 {
    public final androidx.fragment.app.q fragment;

    public FragmentAttachListener(androidx.fragment.app.q fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(androidx.fragment.app.q childFragment) {
        this.fragment.onAttachFragment(childFragment);
    }
}
