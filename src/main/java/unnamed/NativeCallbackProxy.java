/*
 * Forwards a native ad callback across a Binder: onNativeAd writes the ad data into a parcel and
 * sends it to the remote object with transaction code 3.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class NativeCallbackProxy extends BaseBinderProxy implements NativeCallback {

    public NativeCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback", 3);
    }

    @Override
    public void onNativeAd(NativeAdData nativeAd) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, nativeAd);
        transact(parcel, 3);
    }
}
