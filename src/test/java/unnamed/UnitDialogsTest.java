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
    public static class Host extends FragmentActivity implements FragmentResultListener {
        int code;
        FragmentResult result;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFragmentResult(int requestCode, FragmentResult result, Intent intent) {
            code = requestCode;
            this.result = result;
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
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dlg = (AlertDialog) ((UnitDialogs) host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("Imperial: mi", dlg.getListView().getAdapter().getItem(4));
        dlg.getListView().performItemClick(null, 4, 4);
        assertEquals(4566, host.code);
        UnitType unit = ((UnitResult) host.result).value;
        assertEquals(UnitType.MILE, unit);

        DistanceValue v = UnitFormatter2.formatDistanceOrMeters(3218.688, new FormatOptions(UnitSets.systemOf(unit), unit), null);
        assertEquals(UnitType.MILE, v.unit);
        assertEquals("2", v.value.replaceAll("[.,]0+$", ""));
    }
}
