/*
 * Carries a list, a fragment and an activity to the UI thread and dispatches on kind. Only kind 6
 * is handled: it casts the fragment to ShopDialogFragment and hands it the list.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** Work posted to the UI thread, by kind: 6 shows the shop's product list. */
public final class TaggedRunnable implements Runnable {
    public final ArrayList<?> list;
    public final Fragment fragment;
    public final Activity activity;
    public final int kind;

    public TaggedRunnable(ArrayList<?> list, Fragment fragment, Activity activity, int kind) {
        this.list = list;
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((ShopDialogFragment) fragment).showProducts(list);
                return;
            // Any other kind fails at once with IllegalArgumentException instead of being ignored.
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
