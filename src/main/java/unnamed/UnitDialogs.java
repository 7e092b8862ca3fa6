package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The units dialog: a list of units by category; the picked unit goes to the host activity's
 * onFragmentResult as a UnitResult under the request code.
 */
public final class UnitDialogs extends DialogFragment {

    /**
     * Adds the units under the category title; the "custom" unit (chosen from the value) shows
     * only the title.
     */
    public static void addCategory(Context ctx, UnitChoiceList list, int titleRes, List<UnitType> units) {
        String title = ctx.getString(titleRes);
        for (UnitType unit : units) {
            list.labels.add(unit == UnitType.CUSTOM ? title : title + ": " + unit.symbol);
            list.units.add(unit);
        }
    }

    public static void show(FragmentActivity activity, UnitChoiceList list, int requestCode) {
        ArrayList<String> names = new ArrayList<>();
        for (UnitType unit : list.units) {
            names.add(unit.name());
        }
        Bundle args = new Bundle();
        args.putStringArrayList("labels", list.labels);
        args.putStringArrayList("units", names);
        args.putInt("reqCode", requestCode);
        UnitDialogs dlg = new UnitDialogs();
        dlg.setArguments(args);
        DialogShowHelper.show(activity, dlg, "dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<String> labels = args.getStringArrayList("labels");
        ArrayList<String> units = args.getStringArrayList("units");
        int requestCode = args.getInt("reqCode");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.units_and_formats)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    if (getActivity() instanceof FragmentResultListener) {
                        ((FragmentResultListener) getActivity()).onFragmentResult(requestCode, new UnitResult(UnitType.valueOf(units.get(which))), null);
                    }
                })
                .create();
    }
}
