/*
 * Carries display strings, an intent, a callback binder and an enabled flag across a Parcel in the
 * safe-parcel layout. The callback arrives as an IBinder and is unwrapped into a CallbackInterface
 * when constructed; writing wraps it back in a BinderWrapper. writeToParcel opens an object
 * header, writes each field under its own id from 2 to 11, then closes the header at the recorded
 * position. The two shorter constructors fill only the intent and callback, or only the strings
 * and callback, and leave enabled false.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class RoutingParcel extends SafeParcel {
	public static final Parcelable.Creator<RoutingParcel> CREATOR = new GenericParcelCreator(17);
	public final String title;
	public final String subtitle;
	public final String body;
	public final String label;
	public final String text;
	public final String url;
	public final String tag;
	public final Intent intent;
	public final CallbackInterface callbackBinder;
	public final boolean enabled;

	public RoutingParcel(String title, String subtitle, String body, String label, String text, String url, String tag, Intent intent, IBinder binder, boolean enabled) {
		this.title = title;
		this.subtitle = subtitle;
		this.body = body;
		this.label = label;
		this.text = text;
		this.url = url;
		this.tag = tag;
		this.intent = intent;
		this.callbackBinder = (CallbackInterface) BinderWrapper.unwrap(BinderWrapper.asInterface(binder));
		this.enabled = enabled;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int headerPosition = ParcelWriter.beginObjectHeader(dest, 20293);
		ParcelWriter.writeString(dest, 2, this.title);
		ParcelWriter.writeString(dest, 3, this.subtitle);
		ParcelWriter.writeString(dest, 4, this.body);
		ParcelWriter.writeString(dest, 5, this.label);
		ParcelWriter.writeString(dest, 6, this.text);
		ParcelWriter.writeString(dest, 7, this.url);
		ParcelWriter.writeString(dest, 8, this.tag);
		ParcelWriter.writeParcelable(dest, 9, this.intent, flags);
		ParcelWriter.writeBinder(dest, 10, new BinderWrapper(this.callbackBinder));
		// Field 11 gets a header declaring 4 bytes, followed by the int 1 for true or 0 for false.
		ParcelWriter.writeHeader(dest, 11, 4);
		dest.writeInt(this.enabled ? 1 : 0);
		ParcelWriter.finishObjectHeader(dest, headerPosition);
	}

	/**
	 * Leaves all strings null; only the intent and the callback are set.
	 */
	public RoutingParcel(Intent intent, CallbackInterface callback) {
		this(null, null, null, null, null, null, null, intent, new BinderWrapper(callback), false);
	}

	public RoutingParcel(String title, String subtitle, String body, String label, String text, String url, String tag, CallbackInterface callback) {
		this(title, subtitle, body, label, text, url, tag, null, new BinderWrapper(callback), false);
	}
}
