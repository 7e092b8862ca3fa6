package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;

/**
 * Says that a recording or navigation is running, so the task asked for can't start.
 */
public final class TrackingActiveDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tracking_active)
                .setMessage(R.string.please_stop_it_and_try_again)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
