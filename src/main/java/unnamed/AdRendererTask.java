/*
 * Implements k as a switch over five untyped constructor slots whose meaning depends on mode. Mode
 * 0 ignores the result and builds an overlay ad for a Uri: it prepares an Intent, creates the ad
 * through a factory held by the renderer, then completes the pending overlay with an
 * AdOverlayInfoParcel. Any other mode treats the result as a ya9 cache entry. It then reuses the
 * entry's payload, adopts a matching load held by the loader's queue, or starts a fresh load, and
 * records the key in the queue's deque along the way.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class AdRendererTask implements up9 {
    public final int mode;
    /**
     * Cast per mode inside k: in mode 0 they are renderer, Uri, transaction, ad info and ad
     * response; otherwise loader, request, base key, ad config and callback.
     */
    public final Object primary, secondary, tertiary, quaternary, quinary;

    public AdRendererTask(Object a, Object b, Object c, Object d, Object e, int mode) {
        this.mode = mode;
        this.primary = a;
        this.secondary = b;
        this.tertiary = c;
        this.quaternary = d;
        this.quinary = e;
    }

    @Override
    public final km3 k(Object result) {
        switch (this.mode) {
            case 0: {
                x39 renderer = (x39)this.primary;
                Uri uri = (Uri)this.secondary;
                rc9 transaction = (rc9)this.tertiary;
                kc9 adInfo = (kc9)this.quaternary;
                mc9 adResponse = (mc9)this.quinary;
                try {
                    Intent intent = (Intent)new q(2).l().a;
                    intent.setData(uri);
                    ff8 overlayInfo = new ff8(intent, null);
                    // Created before the listener and filled only after the parcel exists, because
                    // the parcel needs the ad, the ad needs the listener, and the listener needs
                    // this object.
                    kf8 overlayFuture = new kf8();
                    wj8 factory = (wj8)renderer.c;
                    nd8 config = new nd8(transaction, adInfo, null);
                    um7 listener = new um7(6, new um7(10, renderer, overlayFuture), null);
                    sj8 ad = factory.a(config, listener);
                    AdOverlayInfoParcel adOverlayInfoParcel = new AdOverlayInfoParcel(overlayInfo, null, (jq8)ad.A.e(), null, new b17(0, 0, false), null, null, adResponse.b);
                    overlayFuture.c(adOverlayInfoParcel);
                    ((jc9)renderer.e).c(2, 3);
                    return ty3.c0(ad.U());
                }
                catch (Throwable throwable) {
                    // Logs and rethrows the same throwable, so no partial result is returned.
                    ax7.Q("Error in CustomTabsAdRenderer", throwable);
                    throw throwable;
                }
            }
            default: {
                aq loader = (aq)this.primary;
                no7 request = (no7)this.secondary;
                wa9 baseKey = (wa9)this.tertiary;
                gb9 adConfig = (gb9)this.quaternary;
                wo8 callback = (wo8)this.quinary;
                ya9 cached = (ya9)result;
                if (cached != null) {
                    sd9 cachedId = cached.a;
                    // Copies fields a to f of the base key and puts the cached id in the seventh
                    // slot, the g that is later compared against a pending load's key.
                    wa9 key = new wa9(baseKey.a, baseKey.b, baseKey.c, baseKey.d, baseKey.e, baseKey.f, cachedId);
                    // A non-null payload short-circuits: callback is cleared, the key is queued
                    // and b0 builds the result without any new load.
                    if (cached.c != null) {
                        loader.f = null;
                        zra queue = (zra)loader.d;
                        synchronized (queue) {
                            ((ArrayDeque)queue.e).add(key);
                        }
                        return loader.b0(cached.c, request);
                    }
                    zra queue = (zra)loader.d;
                    // take over a waiting load for the same id, if there is one
                    vo9 pendingLoad;
                    synchronized (queue) {
                        queue.b = 2;
                        pg9 pending;
                        synchronized (queue) {
                            pending = (pg9)queue.f;
                        }
                        if (pending == null) {
                            pendingLoad = null;
                        } else {
                            synchronized (pending) {
                                pendingLoad = null;
                                // Only a load that is neither finished nor already claimed may be
                                // adopted; setting a marks it claimed so no second caller takes
                                // it, and a null pending id never matches.
                                if (!pending.b && !pending.a) {
                                    sd9 pendingId = ((wa9)pending.c).g;
                                    if (pendingId != null && pendingId.equals(cachedId)) {
                                        pending.a = true;
                                        pendingLoad = (vo9)pending.d;
                                    }
                                }
                            }
                        }
                    }
                    if (pendingLoad != null) {
                        loader.f = null;
                        return ty3.l0(pendingLoad, new v58(loader, 15), (Executor)loader.g);
                    }
                    zra requeue = (zra)loader.d;
                    synchronized (requeue) {
                        ((ArrayDeque)requeue.e).add(key);
                    }
                    // No reuse was possible, so the key is queued and the request rebuilt with the
                    // entry's b value before falling through to a fresh load.
                    request = new no7((fb9)request.c, cached.b, false, 13);
                }
                km3 loading = ((um7)loader.b).z(request, adConfig, callback);
                loader.f = callback;
                return loading;
            }
        }
    }
}
