package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.miberen.mallorca.R;

import java.util.ArrayList;

/**
 * Picks a waypoint. With "show_folders" the list starts at the top folder and a folder opens on
 * tap; without it every waypoint is listed. "wpId" is the waypoint checked at first. OK hands the
 * checked waypoint to the host as "wpId" under action 34543.
 */
public final class WaypointFolderDialog extends ActionDialogFragment {
    private final ArrayList<Waypoint> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void configureBuilder(Bundle args, AlertDialog.Builder builder) {
        boolean showFolders = args != null && args.getBoolean("show_folders", false);
        long checkedId = args != null ? args.getLong("wpId", -1L) : -1L;
        setAction(34543);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice);
        load(showFolders ? "parentId=?" : "itemType<>?", showFolders ? "-1" : "1");
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == checkedId) checked = i;
        }
        builder.setTitle(R.string.select_waypoint);
        builder.setSingleChoiceItems(adapter, checked, (dialog, which) -> {
            Waypoint wp = items.get(which);
            if (wp.isFolder) {
                ((AlertDialog) dialog).getListView().clearChoices();
                load("parentId=?", String.valueOf(wp.id));
                return;
            }
            Intent data = new Intent();
            data.putExtra("wpId", wp.id);
            setResultData(data);
        });
        if (checkedId != -1L) {
            Intent data = new Intent();
            data.putExtra("wpId", checkedId);
            setResultData(data);
        }
    }

    /** Folders first, then waypoints, each by name. */
    private void load(String selection, String arg) {
        items.clear();
        items.addAll(WaypointStore.getInstance(requireContext()).queryWaypoints(selection, "itemType DESC, name ASC", null, new String[]{arg}));
        adapter.clear();
        for (Waypoint wp : items) {
            adapter.add(wp.isFolder ? wp.name + "/" : wp.name);
        }
        adapter.notifyDataSetChanged();
    }
}
