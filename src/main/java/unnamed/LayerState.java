package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * A layer to show: the layer (spec), whether it goes on as the tiled overlay, the area to show
 * (center, may be null), and a title and message to confirm it with first (may be null).
 */
public final class LayerState implements Parcelable {
    public final LayerKey spec;
    public final boolean overlay;
    public final BoundingBox center;
    public String title;
    public String message;

    public LayerState(LayerKey spec, boolean overlay, BoundingBox center) {
        this.spec = spec;
        this.overlay = overlay;
        this.center = center;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(spec.layerId);
        dest.writeString(spec.key != null ? spec.key.toString() : null);
        dest.writeInt(overlay ? 1 : 0);
        dest.writeParcelable(center, flags);
        dest.writeString(title);
        dest.writeString(message);
    }

    public static final Creator<LayerState> CREATOR = new Creator<LayerState>() {
        @Override
        public LayerState createFromParcel(Parcel in) {
            long id = in.readLong();
            String key = in.readString();
            boolean overlay = in.readInt() == 1;
            BoundingBox center = in.readParcelable(BoundingBox.class.getClassLoader());
            LayerState state = new LayerState(new LayerKey(id, key != null ? UUID.fromString(key) : null), overlay, center);
            state.title = in.readString();
            state.message = in.readString();
            return state;
        }

        @Override
        public LayerState[] newArray(int size) {
            return new LayerState[size];
        }
    };
}
