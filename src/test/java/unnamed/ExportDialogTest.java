/*
 * Opens the export dialog for one stored waypoint and checks both outcomes: export to the export
 * folder in the chosen format, and sharing through the app's file provider. The show helper
 * inserts the waypoint and passes its id with type 0 and the export_only flag. It then returns the
 * created dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportDialogTest {

    private AlertDialog show(AppCompatActivity host, boolean exportOnly) {
        long id = WaypointStore.getInstance(host).insertWaypoint(new Waypoint(39.57, 2.65, 0L, "Palma"), false);
        ExportDialog dialog = new ExportDialog();
        Bundle args = new Bundle();
        args.putInt("dbItemType", 0);
        args.putLongArray("dbItemIDs", new long[]{id});
        // With true the file is only saved; with false it goes to a share chooser.
        args.putBoolean("export_only", exportOnly);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void theChosenFormatIsWrittenToTheExportFolder() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertDialog shown = show(host, true);
        ListView list = shown.getListView();
        // The format list holds KML at position 1.
        assertEquals("KML", list.getAdapter().getItem(1));
        // Selecting a row before pressing OK decides the file format.
        list.performItemClick(null, 1, 1);
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The file is named after the waypoint, with the format's extension.
        File file = new File(AppGlobals.getExportDir(host), "Palma.kml");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<name>Palma</name>"));
        // A toast reports the full path of the written file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getAbsolutePath()));
    }

    @Test
    public void sharingOffersTheFileThroughTheAppsProvider() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Without a selection, the shared file is a GPX.
        show(host, false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog starts a chooser that wraps the send intent, whose stream Uri comes from the
        // app's file provider.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.miberen.mallorca.SharedFilesProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("Palma.gpx"));
    }
}
