package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One feature of a shape (a path or a polygon): its points, style and data fields ({@link #infos},
 * label to value). The shapes overlay (27) hands a touched feature to the datafield sheet ("dfi").
 */
public abstract class DatafieldItem implements Parcelable {
    /** The id the next new feature gets. */
    public static long nextId = 1;

    public final long id;
    public final ShapeStyleSupplier style;
    public final ArrayList<GeoPoint> points = new ArrayList<>();
    public HashMap<String, String> infos = new HashMap<>();
    /** The first point; null while the feature has none. */
    public GeoPoint position;
    /** Title and description read from an imported file; null if none. */
    public String title;
    public String description;
    /** The set this feature belongs to, if any. */
    public ShapeCollection parent;

    protected DatafieldItem(long id, ShapeStyleSupplier style) {
        this.id = id;
        this.style = style;
    }

    /** Adds a copy of p (readers refill one point). */
    public void addPoint(GeoPoint p) {
        p = new GeoPoint().setFrom(p);
        points.add(p);
        if (position == null) {
            position = p;
        }
    }

    /** A closed feature (a polygon) joins its last point to the first and is filled. */
    public abstract boolean isClosed();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isClosed() ? 1 : 0);
        dest.writeLong(id);
        dest.writeInt(style.color);
        dest.writeFloat(style.width);
        dest.writeInt(style.fillColor);
        dest.writeTypedList(points);
        dest.writeMap(infos);
    }

    public static final Creator<DatafieldItem> CREATOR = new Creator<DatafieldItem>() {
        @Override
        public DatafieldItem createFromParcel(Parcel src) {
            int kind = src.readInt();
            long id = src.readLong();
            ShapeStyleSupplier style = new ShapeStyleSupplier(null, kind);
            style.color = src.readInt();
            style.width = src.readFloat();
            style.fillColor = src.readInt();
            DatafieldItem item = kind == 1 ? new PolygonShape(id, style) : new PathShape(null, id, style);
            for (GeoPoint p : src.createTypedArrayList(GeoPoint.CREATOR)) {
                item.addPoint(p);
            }
            src.readMap(item.infos, DatafieldItem.class.getClassLoader());
            return item;
        }

        @Override
        public DatafieldItem[] newArray(int size) {
            return new DatafieldItem[size];
        }
    };
}
