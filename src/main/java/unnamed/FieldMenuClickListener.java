/*
 * Handles one of a datafield's two menu items: kind 1 sends the view's field a tracking command,
 * any other kind lists the supported fields not yet shown and replaces the view's field with the
 * one picked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Context-menu items of a datafield: 0 "Replace with…" (choose another field), 1 "Reset". */
public final class FieldMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final InfoFieldsManager manager;
    public final View view;
    public final int kind;

    public FieldMenuClickListener(InfoFieldsManager manager, View view, int kind) {
        this.manager = manager;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Read at click time and captured by the dialog's listener, so the replacement targets the
        // view that opened the menu.
        int fieldId = manager.indexOfView(view);
        if (kind == 1) {
            manager.sendTrackingCommand(fieldId);
            return true;
        }
        int[] supported = new int[manager.supportedFields.size()];
        for (int i = 0; i < supported.length; i++) supported[i] = manager.supportedFields.get(i);
        // A fresh list, so sections from an earlier menu or picker are not offered again.
        manager.sections = new ArrayList<>();
        manager.addSection(manager.context.getString(R.string.replace_with),
                manager.filterFields(supported, new HashSet<>(manager.fieldIds)));
        // With no section built there is nothing to offer, and no dialog appears.
        if (manager.sections.isEmpty()) return true;
        List<FieldEntry> entries = manager.sections.get(0).fields;
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = entries.get(i).label;
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.replace_with)
                .setItems(labels, (d, which) -> manager.replaceField(fieldId, entries.get(which).fieldId))
                .show();
        return true;
    }
}
