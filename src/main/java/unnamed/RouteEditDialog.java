/*
 * Builds an alert dialog with a column of text fields from its arguments; OK gathers the texts in
 * field order and passes them, with the action code and the whole arguments bundle, to the host
 * activity when it is a TextEntryResultListener, while cancel only closes.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Text entry dialog: one field per hint ("text.hints"), filled with the suggestions ("text.sugs");
 * OK hands the texts to the host activity's TextEntryResultListener under "action".
 */
public final class RouteEditDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] hints = args.getStringArray("text.hints");
        String[] sugs = args.getStringArray("text.sugs");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at a density of 2.0 this gives 32 px at the sides and 16 px on top.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        // Without a hints array there are no fields, and OK then delivers an empty array.
        EditText[] fields = new EditText[hints != null ? hints.length : 0];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(requireContext());
            fields[i].setHint(hints[i]);
            // Suggestions are optional and may be fewer than the hints; fields past their end
            // start empty.
            if (sugs != null && i < sugs.length) {
                fields[i].setText(sugs[i]);
            }
            layout.addView(fields[i]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String[] values = new String[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        values[i] = fields[i].getText().toString();
                    }
                    // When the host activity is not a listener, the texts are not passed on.
                    if (getActivity() instanceof TextEntryResultListener) {
                        ((TextEntryResultListener) getActivity()).onTextEntryResult(args.getInt("action"), values, args);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
