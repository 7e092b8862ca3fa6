/*
 * Builds a text-entry dialog for a stored item. The factory packs the request code, item id, name
 * and description into the fragment's arguments, and the dialog rebuilds two edit fields from them
 * when it is created. On OK it hands the edited texts, plus a bundle holding the item id, to the
 * hosting activity, which has to implement ListActionHandler or the cast fails.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;

/** Dialogs that edit a stored item's texts. */
public final class EditDialogs {
    private EditDialogs() {
    }

    /**
     * A dialog editing the item's name and description; OK answers the host's
     * ListActionHandler.onTextEntryResult(requestCode, {name, description}, {"ret.itemId"}).
     */
    public static DialogFragment createEditDialog(Context ctx, RouteBase item, int requestCode, int flags) {
        // The values go into the arguments rather than fields, so they survive the fragment being
        // recreated.
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putLong("ret.itemId", item.id);
        args.putString("name", item.name);
        args.putString("desc", item.description);
        TextEntryDialog dialog = new TextEntryDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static final class TextEntryDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            // Both fields start with the stored texts, and a null name or description leaves its
            // field empty.
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            EditText name = new EditText(requireContext());
            name.setText(args.getString("name"));
            EditText desc = new EditText(requireContext());
            desc.setText(args.getString("desc"));
            layout.addView(name);
            layout.addView(desc);
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.edit)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        // Only the item id goes into the result bundle; the texts travel as an
                        // array with the name first and the description second.
                        Bundle result = new Bundle();
                        result.putLong("ret.itemId", args.getLong("ret.itemId"));
                        ((ListActionHandler) requireActivity()).onTextEntryResult(args.getInt("requestCode"),
                                new String[]{name.getText().toString(), desc.getText().toString()}, result);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
