/*
 * Shows two dialogs in a Robolectric host activity and checks what they hand back to it. Host
 * keeps the request code and payload of the last result it hears. The first test builds a unit
 * choice list from metric and imperial categories, clicks a unit and formats a distance in it. The
 * second test edits the name field of a RouteEditDialog and confirms it. The main looper is idled
 * after each show and after the confirming click, because the fragment manager only queues those
 * steps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitDialogsTest {
    public static class Host extends FragmentActivity implements FragmentResultListener, TextEntryResultListener {
        int code;
        FragmentResult result;
        Intent intent;
        String[] values;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat AlertDialog needs an AppCompat theme, and the theme must be set before
            // super.onCreate builds the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFragmentResult(int requestCode, FragmentResult result, Intent intent) {
            code = requestCode;
            this.result = result;
            this.intent = intent;
        }

        @Override
        public void onTextEntryResult(int requestCode, String[] values, Bundle extras) {
            code = requestCode;
            this.values = values;
        }
    }

    /** Picking a length unit hands it to the host, and a measured length is then shown in it. */
    @Test
    public void pickedUnitFormatsTheLength() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UnitChoiceList list = new UnitChoiceList();
        UnitDialogs.addCategory(host, list, R.string.metric, UnitSets.forSystem(1));
        UnitDialogs.addCategory(host, list, R.string.imperial, UnitSets.forSystem(2));
        UnitDialogs.show(host, list, 4566);
        // Runs the queued fragment transaction so the dialog exists before it is looked up by its
        // "dialog" tag.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dlg = (AlertDialog) ((UnitDialogs) host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // Items read "Category: unit", and position 4 is the imperial mile; the click must reach
        // the host with the request code 4566 that was passed to show.
        assertEquals("Imperial: mi", dlg.getListView().getAdapter().getItem(4));
        dlg.getListView().performItemClick(null, 4, 4);
        assertEquals(4566, host.code);
        UnitType unit = ((UnitResult) host.result).value;
        assertEquals(UnitType.MILE, unit);

        // 3218.688 m is exactly 2 miles (2 × 1609.344 m); the regex strips a trailing decimal
        // separator and its zeros, so "2.00" and "2,0" both compare as "2".
        DistanceValue v = UnitFormatter2.formatDistanceOrMeters(3218.688, new FormatOptions(UnitSets.systemOf(unit), unit), null);
        assertEquals(UnitType.MILE, v.unit);
        assertEquals("2", v.value.replaceAll("[.,]0+$", ""));
    }

    /** The save dialog of a measurement hands the edited name and the suggested description to the host. */
    @Test
    public void saveDialogReturnsTexts() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putStringArray("text.hints", new String[]{"Name", "Description"});
        args.putStringArray("text.sugs", new String[]{"39.5 2.6", "1.2 km"});
        args.putInt("action", 34542);
        RouteEditDialog dlg = new RouteEditDialog();
        dlg.setArguments(args);
        DialogShowHelper.show(host, dlg, "dialog");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog d = (AlertDialog) dlg.getDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // The first suggestion is shown as the text of the name field, so searching the dialog's
        // views for that text finds the EditText.
        d.getWindow().getDecorView().findViewsWithText(found, "39.5 2.6", android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.widget.EditText) found.get(0)).setText("Walk");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(34542, host.code);
        assertEquals("Walk", host.values[0]);
        // The description was not edited, so its suggestion comes back unchanged as the second
        // value.
        assertEquals("1.2 km", host.values[1]);
    }
}
