/*
 * A bottom sheet that prints a location fix as text: first the coordinates in the user's format,
 * then accuracy and altitude when the fix has them, then the time of the fix. The location is kept
 * in locationModel, and the extra data passed to the sheet seeds it. The model is observed with
 * the view's lifecycle, so each later setLocation redraws the text while the view exists.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.miberen.mallorca.R;

/**
 * Bottom sheet of the tapped location marker: coordinates, accuracy, altitude and time of the fix;
 * it follows new fixes through its location model.
 */
public class LocationInfoFragment extends BaseBottomSheetFragment<Location> {
    public final LocationModel locationModel = new LocationModel();
    public TextView tvInfo;

    /** The location the sheet shows. */
    public static final class LocationModel extends MutableLiveData<Location> {
        public void setLocation(Location location) {
            setValue(location);
        }
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvInfo = new TextView(inflater.getContext());
        int pad = getResources().getDimensionPixelSize(R.dimen.dip16);
        tvInfo.setPadding(pad, pad, pad, pad);
        // Seeding the model before observing it makes the first observation show the passed
        // location at once.
        if (extraData != null) {
            locationModel.setValue(extraData);
        }
        locationModel.observe(getViewLifecycleOwner(), this::show);
        return tvInfo;
    }

    public void show(Location loc) {
        // A call that comes before the view exists, or one without a fix, is ignored.
        if (loc == null || tvInfo == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(CoordinateFormatter.create(requireContext()).formatCoordinates(requireContext(), CoordinateFormatter.toGeoPoint(loc)));
        if (loc.hasAccuracy()) {
            // Accuracy and altitude are rounded to whole metres, so an accuracy of 4.6 shows as ±
            // 5 m.
            sb.append("\n± ").append(Math.round(loc.getAccuracy())).append(" m");
        }
        if (loc.hasAltitude()) {
            sb.append('\n').append(Math.round(loc.getAltitude())).append(" m");
        }
        sb.append('\n').append(DateFormats.formatDateTime(loc.getTime()));
        tvInfo.setText(sb);
    }
}
