/*
 * Shows a feature's details in one padded text view. The item may arrive through bindItem before
 * the view exists or from the "dfi" argument; whichever path comes second renders it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberen.mallorca.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Bottom sheet of a touched shape feature (argument "dfi"): its kind and its data fields, one
 * "label: value" line each.
 */
public class DatafieldInfoFragment extends BaseBottomSheetFragment<Object> {
    public TextView tvInfo;
    public DatafieldItem item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvInfo = new TextView(inflater.getContext());
        int pad = getResources().getDimensionPixelSize(R.dimen.dip16);
        tvInfo.setPadding(pad, pad, pad, pad);
        // An item set earlier through bindItem takes precedence over the argument.
        if (item == null && getArguments() != null) {
            item = getArguments().getParcelable("dfi");
        }
        if (item != null) {
            bindItem(inflater.getContext(), item);
        }
        return tvInfo;
    }

    public void bindItem(Context ctx, DatafieldItem item) {
        this.item = item;
        if (tvInfo == null) {
            // Before the view exists only the item is kept; onCreateView renders it later.
            return;
        }
        // Closed features are headed with the area string, others with the path string.
        StringBuilder text = new StringBuilder(ctx.getString(item.isClosed() ? R.string.area : R.string.path));
        // The TreeMap copy sorts lines by label, so "name" comes before "surface" whatever the
        // map's order.
        for (Map.Entry<String, String> e : new TreeMap<>(item.infos).entrySet()) {
            text.append('\n').append(e.getKey()).append(": ").append(e.getValue());
        }
        tvInfo.setText(text);
    }
}
