/*
 * Builds InfoFieldsManager on a row of blank views, with a FieldsConfig that stores its choices
 * under the "df_test" preferences. The tests check the text shown after feeding the manager a
 * Robolectric-created TrackingService through TrackingServiceConnection and calling
 * updateFromService. They also check that replaceField swaps a field's view and that saveFields
 * stores the ids read by the next manager built on the same preferences. A route from
 * RouteDatabase drives the elevation-profile field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miberen.mapapp.TrackingService;
import com.miberen.mapapp.ui.ElevationProfileView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InfoFieldsManagerTest {

    /**
     * Each id gets one blank view inside a shared LinearLayout. The id list is the default used
     * when nothing is stored under df_test.
     */
    private InfoFieldsManager manager(Activity activity, Integer... ids) {
        LinearLayout row = new LinearLayout(activity);
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            View v = new View(activity);
            row.addView(v);
            views.add(v);
        }
        FieldsConfig config = new FieldsConfig("map", "df_test", views, new ArrayList<>(Arrays.asList(ids)));
        return new InfoFieldsManager(activity, LayoutInflater.from(activity), config, null);
    }

    @Test
    public void fieldsShowTheTrackingValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the assertions below show, field 1 is speed, 41 is the MGRS position and 9 is pace.
        InfoFieldsManager m = manager(activity, 1, 41, 9);
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        // 10 m/s is shown as 10 × 3.6 = 36.0 km/h. As a pace, 1000 m / 10 m/s = 100 s per km,
        // shown as 1:40.
        service.speed = 10f;
        Location fix = new Location("gps");
        fix.setLatitude(48.8583);
        fix.setLongitude(2.2945);
        service.lastLocation = fix;
        m.service = new TrackingServiceConnection(service);
        m.updateFromService();

        LineTarget speed = (LineTarget) m.viewsByField.get(1);
        assertEquals("36.0", speed.getValueView().getText().toString());
        assertEquals("km/h", speed.getUnitView().getText().toString());
        LineTarget mgrs = (LineTarget) m.viewsByField.get(41);
        // 48.8583 N, 2.2945 E lies in UTM zone 31, band U (48° to 56° N), hence the "31U" prefix.
        assertEquals("31U DQ 48251 11943", mgrs.getValueView().getText().toString());
        // the pace of 10 m/s
        assertEquals("1:40", ((LineTarget) m.viewsByField.get(9)).getValueView().getText().toString());
    }

    @Test
    public void replacedFieldIsStoredForTheNextStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoFieldsManager m = manager(activity, 1, 3);
        // Field 3 is swapped for field 18, whose view is a CompassField.
        m.replaceField(3, 18);
        assertTrue(m.viewsByField.get(18) instanceof ViewFactory.CompassField);
        // saveFields writes to df_test. A new manager with defaults 1 and 3 then reads back 1 and
        // 18, so stored ids win over the defaults.
        m.saveFields();
        assertEquals(Arrays.asList(1, 18), manager(activity, 1, 3).fieldIds);
        // a row of one field is stored without a separator
        activity.getSharedPreferences("df_test", 0).edit().clear().commit();
        InfoFieldsManager one = manager(activity, 3);
        one.replaceField(3, 18);
        one.saveFields();
        assertEquals(Arrays.asList(18), manager(activity, 3).fieldIds);
    }

    @Test
    public void profileFieldShowsTheFollowedRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<GeoPoint> contour = new ArrayList<>(Arrays.asList(
                new GeoPoint(39.60, 2.70, 100), new GeoPoint(39.61, 2.70, 300), new GeoPoint(39.62, 2.70, 200)));
        // The contour has elevations 100, 300 and 200 at 0.01° latitude steps of about 1112 m
        // each. A remaining distance of 1112 therefore puts the marker on the second point, at
        // elevation 300.
        long id = RouteDatabase.getInstance(activity).insertRoute(new RouteRecord(new Route("Puig", 0),
                null, new ArrayList<>(contour.subList(0, 2)), contour, null));
        InfoFieldsManager m = manager(activity, 22);
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        service.stateFlags = 0xc00;
        service.routeId = id;
        service.route = new Route("Puig", id);
        service.route.remaining = 1112;
        m.service = new TrackingServiceConnection(service);
        m.updateFromService();
        m.updateFromService();

        // Field 22 is a FieldView whose value view is the ElevationProfileView.
        ElevationProfileView epv = (ElevationProfileView) ((FieldView) m.viewsByField.get(22)).getValueView();
        assertTrue(epv.profile.hasData);
        assertEquals(1112f, epv.marker.distance, 0.1f);
        assertEquals(300f, epv.marker.elevation, 1f);
    }
}
