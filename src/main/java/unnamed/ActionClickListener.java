package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;

/**
 * Action of the over-zoom message bar (kind 8, "more info"): explains over-zoom, with a box to
 * stop the hint (dialog preference overzoom_hint).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public ActionClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("title", activity.getString(R.string.overzoom_title));
        args.putString("msg", activity.getString(R.string.overzoom_info));
        args.putString("pref_key", "overzoom_hint");
        args.putBoolean("res.cb.state", false);
        DoNotShowAgainDialog dialog = new DoNotShowAgainDialog();
        dialog.setArguments(args);
        DialogShowHelper.show(activity, dialog, "dialog");
    }
}
