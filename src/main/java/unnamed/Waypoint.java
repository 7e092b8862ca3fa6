package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.miberen.mallorca.R;

import java.util.HashMap;

/**
 * A stored point with a name, or a waypoint folder. Position, time and altitude live in location;
 * extras carry run-time values such as a photo file (they are not parcelled).
 */
public class Waypoint extends RouteBase implements Parcelable {
    public final Location location;
    public String uuid;
    public int iconId;
    /** How the waypoint was made (3: at the map centre by key W). */
    public int source;
    public int zoom;
    public boolean pinned;
    public boolean autostop;
    public HashMap<String, Object> extras;
    /** Distance (m) from the current position, set by the navigation. */
    public double distance;

    public Waypoint(long id, String name, double lat, double lon, boolean isFolder, long time, int zoom) {
        super(id, name, isFolder);
        location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        this.zoom = zoom;
    }

    public Waypoint(double lat, double lon, long time, String name) {
        this(-1L, name, lat, lon, false, time, -1);
    }

    /** A new folder named name. */
    public static Waypoint createGroup(Context context, String name) {
        Waypoint group = new Waypoint(-1L, name, 0.0, 0.0, true, System.currentTimeMillis(), -1);
        group.description = context.getString(R.string.folder);
        return group;
    }

    /** The position as a new GeoPoint (altitude NaN when unknown). */
    public final GeoPoint getGeoPoint() {
        return new GeoPoint(location.getLatitude(), location.getLongitude(),
                location.hasAltitude() ? location.getAltitude() : Double.NaN);
    }

    public final double getAltitude() {
        return location.getAltitude();
    }

    public final void setAltitude(float altitude) {
        location.setAltitude(altitude);
    }

    public final boolean hasExtra(String key) {
        return extras != null && extras.containsKey(key);
    }

    public final void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public static final Creator<Waypoint> CREATOR = new Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel in) {
            Waypoint wp = new Waypoint(in.readLong(), in.readString(), 0.0, 0.0, in.readInt() != 0, 0L, in.readInt());
            wp.location.set(Location.CREATOR.createFromParcel(in));
            wp.description = in.readString();
            wp.parentId = in.readLong();
            wp.uuid = in.readString();
            wp.iconId = in.readInt();
            wp.pinned = in.readInt() != 0;
            wp.autostop = in.readInt() != 0;
            wp.distance = in.readDouble();
            return wp;
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeInt(isFolder ? 1 : 0);
        out.writeInt(zoom);
        location.writeToParcel(out, flags);
        out.writeString(description);
        out.writeLong(parentId);
        out.writeString(uuid);
        out.writeInt(iconId);
        out.writeInt(pinned ? 1 : 0);
        out.writeInt(autostop ? 1 : 0);
        out.writeDouble(distance);
    }
}
