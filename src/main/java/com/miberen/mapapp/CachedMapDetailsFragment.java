/*
 * Builds one padded text view in code and fills it from the download record looked up in
 * CacheStore. The percentage and the on-disk size are computed on the spot. When the arguments or
 * the record are missing, the view is returned empty.
 */
package com.miberen.mapapp;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

import unnamed.BulkDownloadInfo;
import unnamed.CacheStore;

/** Details of one cached map (argument "blkDlId"): name, zoom range, progress and size of its tiles. */
public class CachedMapDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        int pad = getResources().getDimensionPixelSize(R.dimen.dip16);
        text.setPadding(pad, pad, pad, pad);
        Bundle args = getArguments();
        // A null bundle or an id with no record leaves info null; without the key, -1 is the id
        // looked up.
        BulkDownloadInfo info = args == null ? null : CacheStore.get(requireContext(), args.getLong("blkDlId", -1L));
        if (info != null) {
            // The percentage uses integer division: progress 37 of max 120 gives 3700 / 120 = 30%.
            // A max of 0 or less prints 0% instead of dividing by zero.
            text.setText(info.layerName + "\n" + getString(R.string.zoomlevel) + ": " + info.minZoom + "-" + info.maxZoom + "\n"
                    + (info.max > 0 ? 100 * info.progress / info.max : 0) + "%\n"
                    + Formatter.formatFileSize(requireContext(), CacheStore.size(requireContext(), info.toTask(null))));
        }
        return text;
    }
}
