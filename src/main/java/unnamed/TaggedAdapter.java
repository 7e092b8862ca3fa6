/*
 * One class stands in for many small adapters: an int tag set by the constructor decides what
 * object target holds, and each interface method casts target to the type it expects and forwards
 * to it. The no-argument constructor builds target itself for a few tags; the other constructors
 * take or wrap an object. A method that casts target throws ClassCastException when the instance
 * holds a different kind of object. Besides the constructor, only o, onElevationChanged and
 * showDefaultView branch on tag.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.os.HandlerCompat;
import androidx.webkit.WebViewFeature;

import com.miberen.mapapp.CacheMapSpecifyZoomActivity;
import com.miberen.mapapp.ui.ElevationProfileView;
import com.miberen.mapapp.view.SegmentsSeekbar;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class TaggedAdapter implements WebMessageListenerBoundaryInterface, jg4, xm5, xx0, qo1, et2, n72, ji2, j25, gc5, ul1,
        iu4, ht1, wg4, o24 {
    /**
     * Shared bia(1) instance; tag 1 places it second in its factory array, after dv8.X.
     */
    public static final bia DEFAULT_ENTRY = new bia(1);
    // Selects which behaviour this instance provides.
    public final int tag;
    /**
     * Holds what the selected behaviour works on; its runtime type varies by tag, and the methods
     * that use it cast it without a check.
     */
    public Object target;

    /**
     * Builds target for tags 1, 2, 7, 8, 16, 17 and 25; any other tag leaves target null.
     */
    public TaggedAdapter(int tag) {
        this.tag = tag;
        switch (tag) {
            case 1: {
                int ignored = dka.a;
                // Tag 1: target is an nea built over dv8.X followed by DEFAULT_ENTRY, in that
                // order.
                rma[] factories = {dv8.X, DEFAULT_ENTRY};
                nea composite = new nea(factories);
                Charset charset = yla.a;
                this.target = composite;
                return;
            }
            case 2: {
                b59 builder = new b59();
                this.target = builder;
                // Tag 2 seeds the builder's d collection with a fixed id string; applyAdExtras
                // removes that same string when the extras bundle sets _emulatorLiveAds.
                builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
            }
            case 7:
                this.target = new HashSet<>();
                return;
            case 8:
                // Tag 8 creates an asynchronous Handler on the main looper, whose messages are not
                // held back by synchronization barriers.
                this.target = HandlerCompat.createAsync(Looper.getMainLooper());
                return;
            case 16: {
                ls3 store = new ls3();
                this.target = store;
                // When b is set, setup is skipped entirely; otherwise a c flag already true sends
                // the double-entry message to wv4.a before store.a() is called, and c is set only
                // after a() so it records that setup has run.
                if (!store.b) {
                    if (store.c) {
                        wv4.a("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    store.a();
                    store.c = true;
                }
                return;
            }
            case 17:
                // Tag 17: register casts target to HashMap, so it works on this instance or on one
                // given a HashMap through the two-argument constructor.
                this.target = new HashMap<>(3);
                return;
            case 25:
                this.target = new Region();
                return;
            default:
                return;
        }
    }

    /**
     * No check ties the type of obj to i; the casts in later calls decide whether the pairing
     * works.
     */
    public TaggedAdapter(Object obj, int i) {
        this.tag = i;
        this.target = obj;
    }

    /**
     * Tag 26 picks the controller by API level: iw5 on 30 and above, with its d field also set to
     * the view, and sk2 below 30; both receive 24 as their second argument.
     */
    public TaggedAdapter(View view) {
        this.tag = 26;
        if (Build.VERSION.SDK_INT >= 30) {
            iw5 controller = new iw5(view, 24);
            controller.d = view;
            this.target = controller;
        } else {
            this.target = new sk2(view, 24);
        }
    }

    private final void noOp() {
    }

    @Override
    public String[] getSupportedFeatures() {
        // Lists the two WebView feature names this listener declares support for.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void submitQuery(String str) {
        // A null query throws NullPointerException here, before the fragment sees it.
        str.getClass();
        ((ShopDialogFragment) this.target).onQueryText(str);
    }

    @Override
    public void o() {
        // Tag 11 copies the checkbox state into the callback's expanded flag; every other tag
        // copies the title text into the callback. The two branches cast target to different
        // binding classes, so the object passed in must match the tag.
        switch (this.tag) {
            case 11: {
                ItemBinding binding = (ItemBindingImpl) this.target;
                boolean isChecked = binding.checkbox.isChecked();
                ItemCallback adapterCallback = binding.adapterCallback;
                // k(9) fires only when the value actually changes, so repeated calls with the same
                // checkbox state do nothing; a null callback skips the update.
                if (adapterCallback != null && adapterCallback.expanded != isChecked) {
                    adapterCallback.expanded = isChecked;
                    adapterCallback.k(9);
                }
                break;
            }
            default: {
                ItemBinding binding = (ItemBindingVariantImpl) this.target;
                // The text is read from etTitle through tz3.r; with no callback bound it is
                // discarded.
                String str = tz3.r(binding.etTitle);
                ItemCallback adapterCallback2 = binding.adapterCallback;
                if (adapterCallback2 != null) {
                    adapterCallback2.setTitle(str);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public double interpolate(GeoPoint geoPoint, ProfilePoint start, ProfilePoint end, double d, double d2) {
        // Ignores the geo point, both profile points and d; the result is looked up in the
        // ElevationData at position d2 alone.
        return ((ElevationData) this.target).getValueAt(d2);
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        o32 message;
        // Casts the raw invocation handler to the support-library message interface so its ports
        // and payload can be read.
        WebMessageBoundaryInterface webMessageBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, invocationHandler);
        // Each port handler is wrapped in an f46 whose b field holds the cast port interface.
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        f46[] messagePorts = new f46[ports.length];
        for (int i = 0; i < ports.length; i++) {
            f46 port = new f46(6, false);
            port.b = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, ports[i]);
            messagePorts[i] = port;
        }
        // With WEB_MESSAGE_ARRAY_BUFFER the payload is typed: type 0 becomes a string message,
        // type 1 an ArrayBuffer message, and any other type leaves message null so nothing is
        // handled; without the feature the string from getData is used.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_ARRAY_BUFFER)) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                message = type != 1 ? null : new o32(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
            } else {
                message = new o32(webMessagePayloadBoundaryInterface.getAsString());
            }
        } else {
            message = new o32(webMessageBoundaryInterface.getData());
        }
        if (message != null) {
            IsomorphicObjectBoundaryInterface replyProxy = BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            // getOrCreatePeer returns the wz2 peer for this reply proxy, building it through the
            // vz2 factory when none exists.
            wz2 replyPeer = (wz2) replyProxy.getOrCreatePeer(new vz2(replyProxy, 0));
            // target is an f46 whose b holds the session service; that service's e field maps each
            // adSessionId to its ig9 session.
            mx7 sessionService = (mx7) ((f46) this.target).b;
            HashMap map = (HashMap) sessionService.e;
            // Only string messages are accepted: an ArrayBuffer message (accessor type 1) throws
            // IllegalStateException here, which escapes the method because the catch below handles
            // only JSONException.
            int i2 = message.b;
            if (i2 != 0) {
                throw new IllegalStateException(y01.r(new StringBuilder("Wrong data accessor type detected. "), i2 != 0 ? i2 != 1 ? "Unknown" : "ArrayBuffer" : "String", " expected, but got ", "String"));
            }
            String str = message.c;
            try {
                // Expects JSON such as {"method":"startSession","data":{"adSessionId":"s1"}}; a
                // missing method, data or adSessionId raises JSONException, which is logged and
                // the message dropped.
                JSONObject jSONObject = new JSONObject(str);
                String string = jSONObject.getString("method");
                String string2 = jSONObject.getJSONObject("data").getString("adSessionId");
                // startSession hands the id to mx7.O; finishSession calls a() on the stored
                // session and then removes it, and an unknown id or any other method name is
                // ignored.
                if (string.equals("startSession")) {
                    mx7.O(sessionService, string2);
                } else if (string.equals("finishSession")) {
                    ig9 session = (ig9) map.get(string2);
                    if (session != null) {
                        session.a();
                        map.remove(string2);
                    }
                }
            } catch (JSONException e) {
                h04.E("Error parsing JS message in JavaScriptSessionService.", e);
            }
        }
    }

    @Override
    public void showOnUiThread(ArrayList arrayList) {
        Fragment fragment = (ShopDialogFragment) this.target;
        Activity activity = fragment.getActivity();
        // Posts nothing when the fragment has no activity or the activity is finishing or
        // destroyed; otherwise the list, fragment and activity go to a TaggedRunnable with tag 6
        // on the UI thread.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new TaggedRunnable(arrayList, fragment, activity, 6));
        }
    }

    /**
     * Resolves a name through the held ClassLoader without initialising the class, then wraps the
     * op3.d result in an nu7 with tag 16; a missing class or a null op3.d result returns null, and
     * a null name throws NullPointerException.
     */
    public nu7 loadClass(String str) {
        ClassLoader classLoader = (ClassLoader) this.target;
        str.getClass();
        Class cls = null;
        try {
            cls = Class.forName(str, false, classLoader);
        } catch (ClassNotFoundException unused) {
            // Unknown class: fall through and return null.
        }
        if (cls != null) {
            q85 kotlinClass = op3.d(cls);
            if (kotlinClass != null) {
                return new nu7(kotlinClass, 16);
            }
        }
        return null;
    }

    /**
     * Returns the builder inside a dp4 source only when it is non-empty; any other f1 type, or an
     * empty buffer, yields null. The builder returned is the same object the source holds.
     */
    public StringBuilder buildLogText() {
        f1 source = (f1) this.target;
        if (source instanceof dp4) {
            StringBuilder sb = ((dp4) source).b.b;
            if (sb.length() != 0) {
                return sb;
            }
        }
        return null;
    }

    /**
     * HashMap.put replaces any earlier value stored for the same class.
     */
    public void register(Class cls, uw5 value) {
        ((HashMap) this.target).put(cls, value);
    }

    /**
     * Writes a header through p with 2 as its second argument, then the byte count, then the bytes
     * of the ie0 from offset t(). Example: a 5-byte value gives p(i, 2), q(5), then l(d, t(), 5).
     */
    public void writeList(int i, me0 bytes) {
        wo0 output = (wo0) this.target;
        output.p(i, 2);
        output.q(bytes.size());
        ie0 literalBytes = (ie0) bytes;
        output.l(literalBytes.d, literalBytes.t(), literalBytes.size());
    }

    @Override
    public Object apply() {
        // The cast to n8 throws here if target holds another type.
        return (n8) this.target;
    }

    @Override
    public Object get() {
        // Returns target uncast, whatever tag built this instance.
        return this.target;
    }

    @Override
    public na7 r0(View view, na7 insets) {
        // originalTop keeps the incoming top inset; newTop may drop to 0 below, and the insets are
        // rebuilt only when the two differ.
        int originalTop = insets.d();
        gu delegate = (gu) this.target;
        int newTop = insets.d();
        View contextView = delegate.D;
        // Margins change only when the context view exists and has margin layout params; otherwise
        // the insets go to b27.k as they came in.
        if (contextView != null && (contextView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.D.getLayoutParams();
            boolean isShown = delegate.D.isShown();
            boolean z = true;
            if (isShown) {
                // Both Rects are allocated once and reused, so each call overwrites what the
                // previous call left in them.
                if (delegate.B0 == null) {
                    delegate.B0 = new Rect();
                    delegate.C0 = new Rect();
                }
                Rect rect = delegate.B0;
                Rect rect2 = delegate.C0;
                // rect takes the insets' left, top, right and bottom; rect2 is then filled from
                // rect and the group, through vv.a on API 29 and above or through
                // computeFitSystemWindows below.
                rect.set(insets.b(), insets.d(), insets.c(), insets.a());
                hq2 systemInsets = insets.a.i(2);
                ViewGroup group = delegate.T;
                if (Build.VERSION.SDK_INT >= 29) {
                    boolean initialized = b47.a;
                    vv.a(rect, rect2, group);
                } else {
                    // Below API 29 computeFitSystemWindows is only reachable through reflection.
                    if (!b47.a) {
                        // b47.a is set before the lookup, so a failed lookup is never retried;
                        // b47.b then stays null and the invoke below is skipped.
                        b47.a = true;
                        try {
                            if (!(b47.b = View.class
                                    .getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class))
                                    .isAccessible()) {
                                b47.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = b47.b;
                    // If the method is missing, rect2 keeps its previous contents (all zero on the
                    // first call), so the margins below equal the full system insets.
                    if (method != null) {
                        try {
                            method.invoke(group, rect, rect2);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                int i = rect2.left;
                int i2 = rect2.top;
                int i3 = rect2.right;
                int i4 = rect2.bottom;
                // Each margin is the system inset minus what the group consumes, floored at 0.
                // Example: a system left inset of 48 with rect2.left 16 gives a left margin of 32,
                // while rect2.left 60 gives 0.
                hq2 margins = hq2.b(Math.max(0, systemInsets.a - i), Math.max(0, systemInsets.b - i2), Math.max(0, systemInsets.c - i3), Math.max(0, systemInsets.d - i4));
                int i5 = margins.c;
                int i6 = margins.a;
                // Only the left and right margins are compared and applied; z stays true when
                // either changed, so setLayoutParams runs once at the end.
                if (marginLayoutParams.leftMargin == i6 && marginLayoutParams.rightMargin == i5) {
                    z = false;
                } else {
                    marginLayoutParams.leftMargin = i6;
                    marginLayoutParams.rightMargin = i5;
                }
                ActionBarContextView actionBarContextView = delegate.D;
                // The context view gets the insets minus the new side margins as its left and
                // right padding values, and the full top, before k() runs. Example: rect.left 48
                // with a left margin of 32 gives C = 16.
                int i7 = rect.left - i6;
                int i8 = rect.top;
                int i9 = rect.right - i5;
                actionBarContextView.C = i7;
                actionBarContextView.D = i8;
                actionBarContextView.F = i9;
                actionBarContextView.k();
                // When g0 is false and the top inset is positive, the top is consumed, so b27.k
                // receives insets with a zero top.
                if (!delegate.g0 && rect.top > 0) {
                    newTop = 0;
                }
            } else {
                z = false;
            }
            if (z) {
                delegate.D.setLayoutParams(marginLayoutParams);
            }
        }
        // f copies the insets with only the top replaced, keeping the other three sides.
        if (originalTop != newTop) {
            insets = insets.f(insets.b(), newTop, insets.c(), insets.a());
        }
        return b27.k(view, insets);
    }

    @Override
    public boolean h(q24 menu, MenuItem menuItem) {
        // Always returns false, for any item.
        return false;
    }

    @Override
    public void s(q24 menu) {
        // When the toolbar has no presenter or j() is false, each provider in j0.b, cast to t42,
        // gets u(menu); the r0 callback, when set, receives the menu in either case.
        Toolbar toolbar = (Toolbar) this.target;
        q7 presenter = toolbar.a.B;
        if (presenter == null || !presenter.j()) {
            for (p34 provider : toolbar.j0.b) {
                ((t42) provider).a.u(menu);
            }
        }
        s59 callback = toolbar.r0;
        if (callback != null) {
            callback.s(menu);
        }
    }

    @Override
    public void onElevationChanged(ElevationData elevationData) {
        // Tag 19 refreshes only the scale label and does nothing without data; every other tag
        // treats target as the track fragment and flips its animator to child 1 with data or child
        // 2 without.
        switch (this.tag) {
            case 19:
                if (elevationData.hasData) {
                    RouteDetailsFragment routeDetailsFragment = (RouteDetailsFragment) this.target;
                    TextView textView = routeDetailsFragment.tvXyScale;
                    if (textView == null) {
                        // An unset property throws UninitializedPropertyAccessException named
                        // after it; the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("tvXYScale");
                        throw null;
                    }
                    ElevationProfileView elevationProfileView = routeDetailsFragment.elevView;
                    if (elevationProfileView != null) {
                        textView.setText(elevationProfileView.getXyScaleString());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("elevView");
                        throw null;
                    }
                }
                break;
            default:
                boolean z = elevationData.hasData;
                TrackDetailsFragment trackDetailsFragment = (TrackDetailsFragment) this.target;
                ViewAnimator viewAnimator = trackDetailsFragment.viewflipperElevProfile;
                if (z) {
                    if (viewAnimator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewflipperElevProfile");
                        throw null;
                    }
                    viewAnimator.setDisplayedChild(1);
                    View view = trackDetailsFragment.axisViewElevation;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("axisViewElevation");
                        throw null;
                    }
                    view.invalidate();
                    break;
                } else if (viewAnimator != null) {
                    viewAnimator.setDisplayedChild(2);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewflipperElevProfile");
                    throw null;
                }
        }
    }

    @Override
    public void i(tqa task) {
        ii0 continuation = (ii0) this.target;
        // An exception takes priority; otherwise a task with d set resolves the continuation
        // through r(null), and any other task passes its result b() to f.
        Exception exception = task.a();
        if (exception == null) {
            if (task.d) {
                continuation.r(null);
                return;
            } else {
                continuation.f(task.b());
                return;
            }
        }
        // Failures reach f wrapped in bc5, so f receives either a plain result or a bc5.
        continuation.f(new bc5(exception));
    }

    @Override
    public void d(int i) {
        ((ContentInfo.Builder) this.target).setFlags(i);
    }

    @Override
    public void c(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    @Override
    public ay0 build() {
        // Builds the platform ContentInfo and wraps it in nu7 and then ay0; the setters above only
        // change the builder, so they take effect only when called before this.
        return new ay0(new nu7(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void updateSeekRange() {
        // Stores the high value as maxZoomLevel first, then applies the range from the low value
        // to that stored maximum; a null seekBar throws on either read.
        CacheMapSpecifyZoomActivity cacheMapSpecifyZoomActivity = (CacheMapSpecifyZoomActivity) this.target;
        SegmentsSeekbar segmentsSeekbar = cacheMapSpecifyZoomActivity.seekBar;
        if (segmentsSeekbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekBar");
            throw null;
        }
        cacheMapSpecifyZoomActivity.maxZoomLevel = segmentsSeekbar.getValueHigh();
        SegmentsSeekbar segmentsSeekbar2 = cacheMapSpecifyZoomActivity.seekBar;
        if (segmentsSeekbar2 != null) {
            cacheMapSpecifyZoomActivity.applyZoomRange(segmentsSeekbar2.getValueLow(), cacheMapSpecifyZoomActivity.maxZoomLevel);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("seekBar");
            throw null;
        }
    }

    public void applyAdExtras(Bundle bundle) {
        b59 builder = (b59) this.target;
        // Stores the bundle under AdMobAdapter's class name, replacing any earlier bundle for that
        // key.
        builder.b.putBundle(AdMobAdapter.class.getName(), bundle);
        // The _emulatorLiveAds flag alone decides whether the id string added for tag 2 is
        // removed; a missing flag reads as false.
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            builder.d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    @Override
    public void onSeekHighChanged(int i) {
        CacheMapSpecifyZoomActivity cacheMapSpecifyZoomActivity = (CacheMapSpecifyZoomActivity) this.target;
        SegmentsSeekbar segmentsSeekbar = cacheMapSpecifyZoomActivity.seekBar;
        if (segmentsSeekbar != null) {
            // Example: i = 12 with a current high of 15 calls updateZoomLevels(12, 15, 12).
            cacheMapSpecifyZoomActivity.updateZoomLevels(i, segmentsSeekbar.getValueHigh(), i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("seekBar");
            throw null;
        }
    }

    @Override
    public void onSeekLowChanged(int i) {
        CacheMapSpecifyZoomActivity cacheMapSpecifyZoomActivity = (CacheMapSpecifyZoomActivity) this.target;
        SegmentsSeekbar segmentsSeekbar = cacheMapSpecifyZoomActivity.seekBar;
        if (segmentsSeekbar != null) {
            // Example: i = 5 with a current low of 3 calls updateZoomLevels(3, 5, 5).
            cacheMapSpecifyZoomActivity.updateZoomLevels(segmentsSeekbar.getValueLow(), i, i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("seekBar");
            throw null;
        }
    }

    public void writeMessage(int i, Object obj, lj5 schema) {
        wo0 output = (wo0) this.target;
        p3 message = (p3) obj;
        // Frames the message between p(i, 3) and p(i, 4) with no length prefix.
        output.p(i, 3);
        // output.a was set to this adapter by the tag 5 constructor, so schema.b writes nested
        // fields back through the same adapter.
        schema.b(message, output.a);
        output.p(i, 4);
    }

    @Override
    public void onCalcRouteChanged(boolean z) {
        FragmentManager parentFragmentManager = ((CalcRouteSettingsFragment) this.target).getParentFragmentManager();
        parentFragmentManager.getClass();
        // Only a CalcRouteFragment under this tag is refreshed; no match, or a fragment of another
        // class, returns without effect.
        Fragment fragment = parentFragmentManager.findFragmentByTag("frag_calc_route_on_map");
        if (fragment == null || !(fragment instanceof CalcRouteFragment)) {
            return;
        }
        ((CalcRouteFragment) fragment).refreshRoute();
    }

    public void writeSizedMessage(int i, Object obj, lj5 schema) {
        wo0 output = (wo0) this.target;
        p3 message = (p3) obj;
        output.p(i, 2);
        // The length comes from message.b(schema) and is written before schema.b writes the body.
        output.q(message.b(schema));
        schema.b(message, output.a);
    }

    @Override
    public void showDefaultView() {
        ViewAnimator viewAnimator;
        // Tag 19 does nothing; other tags show animator child 2, the same child onElevationChanged
        // picks when there is no data.
        switch (this.tag) {
            case 19:
                break;
            default:
                viewAnimator = ((TrackDetailsFragment) this.target).viewflipperElevProfile;
                if (viewAnimator != null) {
                    viewAnimator.setDisplayedChild(2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewflipperElevProfile");
                    throw null;
                }
        }
    }

    @Override
    public Object r(String str) {
        try {
            // Providers are tried in this fixed order and the first successful e(str, provider)
            // result is returned; names not installed are skipped.
            String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < 3; i++) {
                Provider found = Security.getProvider(strArr[i]);
                if (found != null) {
                    arrayList.add(found);
                }
            }
            Exception exc = null;
            for (Provider provider : (ArrayList<Provider>) arrayList) {
                try {
                    return ((ap1) this.target).e(str, provider);
                } catch (Exception e) {
                    // Only the first failure is kept as the cause; when none of the three
                    // providers is installed, the loop never runs and the cause is null.
                    if (exc == null) {
                        exc = e;
                    }
                }
            }
            throw new GeneralSecurityException("No good Provider found.", exc);
        } catch (Throwable th) {
            // Any throwable, including the GeneralSecurityException above, leaves through rethrow
            // unchanged even though r declares no checked exception.
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased, so th is thrown as it is; the RuntimeException return type lets
        // callers write throw rethrow(th).
        throw (T) th;
    }

    /**
     * Tag 6: a new platform ContentInfo.Builder for the clip and the source value i, which d, c,
     * setExtras and build then update.
     */
    public TaggedAdapter(ClipData clipData, int i) {
        this.tag = 6;
        this.target = new ContentInfo.Builder(clipData, i);
    }

    public TaggedAdapter(ElevationData elevationData) {
        this.tag = 20;
        // A null ElevationData throws NullPointerException here; interpolate later reads values
        // from it.
        elevationData.getClass();
        this.target = elevationData;
    }

    public TaggedAdapter(wo0 output) {
        this.tag = 5;
        Charset charset = xr2.a;
        this.target = output;
        // Links the writer back to this adapter, which writeMessage relies on when it hands
        // output.a to the schema.
        output.a = this;
    }
}
