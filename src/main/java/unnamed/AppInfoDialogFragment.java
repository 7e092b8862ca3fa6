/*
 * Builds the about dialog from this app's own package info. The package manager supplies the
 * version name, and the dialog shows the app name as its title, a formatted version message, and
 * an OK button that only closes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;

/**
 * The about dialog: app name and version.
 */
public final class AppInfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.app_info_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
