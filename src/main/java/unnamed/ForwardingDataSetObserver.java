/*
 * Relays data-set change and invalidation callbacks to one target object, choosing the reaction by
 * an integer kind fixed at construction. Kind 0 sets an ObservedAdapter's dataValid flag and
 * re-notifies it, kind 1 drives a ListPopup, kind 2 a TabLayout, and any other value a ViewPager.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class ForwardingDataSetObserver extends DataSetObserver {

    /**
     * Selects the branch in both callbacks; target must be of the type that branch casts to, or
     * the first callback throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ForwardingDataSetObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ObservedAdapter adapter = (ObservedAdapter) obj;
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
                return;
            case 1:
                ListPopup popup = (ListPopup) obj;
                // Re-shows the popup only when it is already visible, so a data change never opens
                // a hidden popup.
                if (popup.popup.isShowing()) {
                    popup.show();
                    return;
                }
                return;
            case 2:
                ((TabLayout) obj).h();
                return;
            default:
                ((ViewPager) obj).e();
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ObservedAdapter adapter = (ObservedAdapter) obj;
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
                return;
            case 1:
                ((ListPopup) obj).dismiss();
                return;
            case 2:
                ((TabLayout) obj).h();
                return;
            default:
                ((ViewPager) obj).e();
                return;
        }
    }
}
