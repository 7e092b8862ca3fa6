/*
 * A Parcelable that carries a View and a Map as binder-wrapped objects. The constructor unwraps
 * each one from an IBinder, and writeToParcel wraps them in ObjectWrapper again and writes them as
 * fields 1 and 2 inside a single header.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Map;

public final class ViewMapHolder extends BaseParcelable {
    public static final Parcelable.Creator<ViewMapHolder> CREATOR = new ViewMapHolderCreator(28);
    public final View view;
    public final Map extras;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // endHeader receives the position that beginHeader returned, so the two calls must enclose
        // all of the field writes.
        int headerStart = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeWrapper(dest, 1, new ObjectWrapper(this.view));
        ParcelWriter.writeWrapper(dest, 2, new ObjectWrapper(this.extras));
        ParcelWriter.endHeader(dest, headerStart);
    }

    public ViewMapHolder(IBinder viewBinder, IBinder extrasBinder) {
        // If a wrapped object is of another type, the cast throws ClassCastException.
        this.view = (View) ObjectWrapper.unwrap(ObjectWrapper.asInterface(viewBinder));
        this.extras = (Map) ObjectWrapper.unwrap(ObjectWrapper.asInterface(extrasBinder));
    }
}
