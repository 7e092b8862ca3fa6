package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Chooser of the field a datafield shows. The choice goes to the host as fragment result
 * requestCode: a ValueResult with the new field id, the intent naming the replaced one
 * ("used_field").
 */
public final class FieldPicker {
    private FieldPicker() {
    }

    /** withUsed also offers the fields already shown. */
    public static void open(Activity activity, InfoFieldsManager manager, int fieldId, int requestCode, boolean withUsed) {
        int[] supported = new int[manager.supportedFields.size()];
        for (int i = 0; i < supported.length; i++) supported[i] = manager.supportedFields.get(i);
        manager.sections = new ArrayList<>();
        manager.addSection(activity.getString(R.string.replace_with),
                manager.filterFields(supported, withUsed ? null : new HashSet<>(manager.fieldIds)));
        if (manager.sections.isEmpty()) return;
        List<FieldEntry> entries = manager.sections.get(0).fields;
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = entries.get(i).label;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.replace_with)
                .setItems(labels, (d, which) -> {
                    if (activity instanceof FragmentResultListener) {
                        ((FragmentResultListener) activity).onFragmentResult(requestCode,
                                new ValueResult(entries.get(which).fieldId), new Intent().putExtra("used_field", fieldId));
                    }
                })
                .show();
    }
}
