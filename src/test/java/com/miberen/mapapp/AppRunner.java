package com.miberen.mapapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ApplicationProvider;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import manager.LayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ExportFormat;
import unnamed.ImportOptions;
import unnamed.MapView;
import unnamed.RouteDatabase;
import unnamed.TileServerAddress;
import unnamed.TileServerStandIn;
import unnamed.Track4;
import unnamed.TrackRepositoryProvider;

/**
 * Starts the app as a person would, with Robolectric as the host (README, "Start the app").
 * Not a test: its name is outside surefire's default includes; run it with -Dtest=AppRunner.
 * System properties:
 *   runner.activity  class name of an activity to open instead of the launcher
 *   runner.waypoints "name,lat,lon;..." waypoints stored before the start
 *   runner.longpress true: a long press in the middle of the last screen (the map opens the point's sheet)
 *   runner.click     comma-separated steps in turn: an id name or a text to click (a view that is not
 *                    clickable itself clicks its nearest clickable ancestor or list row), item:N (the Nth entry of
 *                    a shown list), menu:N (options-menu item N), tap:x,y (a tap at that point of the top
 *                    window: a shown dialog or popup, else the screen), hold:x,y (a long press there), key:K (a key press: a letter or a KeyEvent
 *                    name, e.g. BACK), type:F=TEXT (TEXT typed into the field F: an id, its text or its hint) or fix (the
 *                    device gets a fix at runner.location); a permission request is answered "Allow";
 *                    a screen that finishes goes back to the one below, which resumes
 *   runner.pick      a file: the next document picker the app starts (system or the app's file browser)
 *                    is answered with its Uri, a content: Uri as Android gives (file: from the file browser,
 *                    which also picks folders)
 *   runner.menu      an options-menu item id to select after the clicks
 *   runner.location  "lat,lon" fed to the location manager as the device's position
 *   runner.route     GPX files ("a.gpx;b.gpx") imported as routes named after their files first; the last
 *                    one's id goes to the activity as "routeIds" (-1: the id of a new route)
 *   runner.track     "lat,lon,alt;lat,lon,alt;..." recorded as a track (fixes a minute apart), several
 *                    tracks split by "|" ("Track", "Track 2", ...); the last one's id passed to the opened
 *                    activity as "trackId" (and "trackIds")
 *   runner.view      a VIEW intent of that kind ("com.miberen.view.what"), e.g. com.miberen.view.tracks
 *   runner.data      a file given to the opened activity as its intent's data (a content: Uri)
 *   runner.places    "name,lat,lon;..." the places the device's geocoder knows (a search finds those whose name holds its text)
 *   mapapp.tileserver  the layers' tile server; unset, the tile server stand-in is started
 *   mapapp.pointserver the address and height server; unset, the point server stand-in is started
 *   mapapp.url.11      the WMS server catalogue; unset, the catalogue stand-in is started
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp", shadows = AppRunner.PlacesGeocoder.class)
public class AppRunner {
    /** The device's geocoder: it knows the places of runner.places and answers those whose name holds the searched text. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String text, int max) {
            List<Address> found = new ArrayList<>();
            for (String place : System.getProperty("runner.places", "").split(";")) {
                String[] p = place.split(",");
                if (p.length == 3 && found.size() < max && p[0].toLowerCase().contains(text.trim().toLowerCase())) {
                    Address a = new Address(java.util.Locale.getDefault());
                    a.setFeatureName(p[0]);
                    a.setLatitude(Double.parseDouble(p[1]));
                    a.setLongitude(Double.parseDouble(p[2]));
                    found.add(a);
                }
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String text, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocationName(text, max));
        }
    }

    private final Context context = ApplicationProvider.getApplicationContext();
    private final File out = new File("target/runner");
    private int shot;
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();
    private String pick = System.getProperty("runner.pick", "");
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest allowed;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        for (File f : out.listFiles()) f.delete();
        if (System.getProperty(TileServerAddress.CONVERT_PROPERTY, "").isEmpty()) {
            System.setProperty(TileServerAddress.CONVERT_PROPERTY, unnamed.ConvertServerStandIn.start().address());
        }
        if (System.getProperty(TileServerAddress.PROPERTY, "").isEmpty()) {
            System.setProperty(TileServerAddress.PROPERTY, TileServerStandIn.start().address());
        }
        if (System.getProperty(unnamed.WmsCatalogueStandIn.PROPERTY, "").isEmpty()) {
            System.setProperty(unnamed.WmsCatalogueStandIn.PROPERTY, unnamed.WmsCatalogueStandIn.start().address());
        }
        if (System.getProperty(unnamed.ServerRepository.PROPERTY, "").isEmpty()) {
            System.setProperty(unnamed.ServerRepository.PROPERTY, unnamed.PointServerStandIn.start().address());
        }
        // the point sheet's online lookups, which no settings screen of this version offers, are on
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mrkr.fetch_loc", true)
                .putBoolean("mrkr.fetch_height", true).commit();
        feedLocation();
        // as a device on Wi-Fi (the downloads check the connection)
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        bindServices();
        for (String wp : System.getProperty("runner.waypoints", "").split(";")) {
            String[] p = wp.split(",");
            if (p.length == 3) unnamed.WaypointStore.getInstance(context).insertWaypoint(
                    new unnamed.Waypoint(Double.parseDouble(p[1]), Double.parseDouble(p[2]), System.currentTimeMillis(), p[0]), false);
        }
        // the device's storage: shared storage mounted, the folders the app may choose for its cache with this disk's space
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (File dir : new File[] {context.getFilesDir(), context.getExternalFilesDir(null)}) {
            if (dir == null) continue;
            ShadowStatFs.registerStats(dir, (int) (dir.getTotalSpace() / 4096), (int) (dir.getUsableSpace() / 4096),
                    (int) (dir.getUsableSpace() / 4096));
        }
        Intent intent;
        String name = System.getProperty("runner.activity", "");
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(context, Class.forName(name));
            // as after a visit to the map screen: a map layer is stored (the pickers need one)
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (!prefs.contains("map.layer.id")) {
                prefs.edit().putLong("map.layer.id", LayerManager.getInstance(context).getMaps(false, false).get(0).getId()).commit();
            }
        }
        for (String gpx : System.getProperty("runner.route", "").split(";")) {
            if (gpx.isEmpty()) continue;
            intent.putExtra("routeIds", gpx.equals("-1") ? new long[] {-1} : RouteDatabase.getInstance(context).importRoute(context,
                    ExportFormat.GPX, Uri.fromFile(new File(gpx)), new File(gpx).getName().replaceFirst("\\.gpx$", ""), null, new ImportOptions()));
        }
        int tracks = 0;
        for (String fixes : System.getProperty("runner.track", "").split("\\|")) {
            if (fixes.isEmpty()) continue;
            long id = recordTrack(fixes, ++tracks);
            intent.putExtra("trackId", id).putExtra("trackIds", new long[] {id});
        }
        String what = System.getProperty("runner.view", "");
        if (!what.isEmpty()) intent.setAction(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", what);
        String data = System.getProperty("runner.data", "");
        if (!data.isEmpty()) intent.setData(shared(data)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity activity = start(intent);
        for (String target : System.getProperty("runner.click", "").split("(?<!(?:tap|hold):[\\d.]{1,9}),")) {
            if (target.trim().isEmpty()) continue;
            System.out.println("== click " + target.trim());
            // drawn first, as a person sees the screen before a click (the area trim takes its box from the drawing)
            settle(activity);
            if (target.trim().startsWith("menu:")) {
                shadowOf(activity).clickMenuItem(Integer.parseInt(target.trim().substring(5)));
                idle();
            } else if (target.trim().startsWith("tap:") || target.trim().startsWith("hold:")) {
                String[] p = target.trim().replaceFirst("^\\w+:", "").split(",");
                touch(topWindow(activity), Float.parseFloat(p[0]), Float.parseFloat(p[1]), target.trim().startsWith("hold:") ? 1000 : 0);
            } else if (target.trim().startsWith("key:")) {
                String k = target.trim().substring(4).toUpperCase();
                int code = android.view.KeyEvent.keyCodeFromString(k.startsWith("KEYCODE_") ? k : "KEYCODE_" + k);
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
                idle();
            } else if (target.trim().startsWith("type:")) {
                String t = target.trim();
                String field = t.substring(5, t.indexOf('='));
                int id = context.getResources().getIdentifier(field, "id", context.getPackageName());
                ((TextView) (id != 0 ? activity.findViewById(id) : findText(activity.getWindow().getDecorView(), field)))
                        .setText(t.substring(t.indexOf('=') + 1));
            } else if (target.trim().equals("fix")) {
                feedLocation();
                idle();
            } else if (!click(activity, target.trim())) System.out.println("   (not found)");
            activity = follow(activity);
        }
        String menu = System.getProperty("runner.menu", "");
        if (!menu.isEmpty()) {
            System.out.println("== menu item " + menu);
            shadowOf(activity).clickMenuItem(Integer.parseInt(menu));
            activity = follow(activity);
        }
        if (Boolean.getBoolean("runner.longpress")) {
            System.out.println("== long press");
            View root = activity.getWindow().getDecorView();
            touch(root, root.getWidth() / 2f, root.getHeight() / 2f, 1000);
        }
        show(activity);
    }

    /** The window a finger meets: the newest shown one over the screen's (a dialog, a popup), else the screen's. */
    private View topWindow(Activity activity) {
        View top = activity.getWindow().getDecorView();
        boolean above = false;
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root == activity.getWindow().getDecorView()) above = true;
            else if (above && root != null && root.isShown()) top = root;
        }
        return top;
    }

    /** A finger down at x,y, held [ms] (a long press from 1000), then lifted; a tap is confirmed after the double-tap time. */
    private void touch(View root, float x, float y, long ms) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(ms);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleFor(400);
        idle();
    }

    /** As on a device, binding to one of the app's services hands out that service's binder. */
    private void bindServices() throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (ServiceInfo si : info.services) {
            Class<? extends Service> cls = Class.forName(si.name).asSubclass(Service.class);
            ComponentName name = new ComponentName(context, cls);
            Service service = Robolectric.buildService(cls).create().get();
            Intent intent = new Intent(context, cls);
            shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(intent, name,
                    service.onBind(intent));
        }
    }

    private long recordTrack(String fixes, int n) {
        TrackRepositoryProvider store = TrackRepositoryProvider.getInstance(context);
        long t = System.currentTimeMillis();
        for (String fix : fixes.split(";")) {
            String[] p = fix.split(",");
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(Double.parseDouble(p[0]));
            l.setLongitude(Double.parseDouble(p[1]));
            l.setAltitude(Double.parseDouble(p[2]));
            l.setTime(t += 60_000);
            store.insertPoint(l, 1.5f, 0f, null);
        }
        return store.saveCurrentTrack(new Track4(-1, n > 1 ? "Track " + n : "Track", null, null, 0, 0, 0, 0, 0));
    }

    private void feedLocation() {
        String at = System.getProperty("runner.location", "");
        if (at.isEmpty()) return;
        String[] p = at.split(",");
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(Double.parseDouble(p[0]));
        l.setLongitude(Double.parseDouble(p[1]));
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // a device whose user allowed the app its location
        shadowOf((Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    private Activity start(Intent intent) {
        System.out.println("== start " + intent.getComponent().getClassName());
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.push(c);
        idle();
        return follow(c.get());
    }

    /**
     * Draws the screen and the window over it frame by frame for half a second: a drawer's slide ends, and with it
     * what it runs on closing; a dialog's check box shows its tick.
     */
    private void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 30 && decor.getWidth() > 0; i++) {
            for (View v : new View[] {decor, topWindow(activity)}) {
                if (v.getWidth() > 0) v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            idleFor(16);
        }
    }

    /** Opens the activities that the current one starts, one after another. */
    private Activity follow(Activity activity) {
        settle(activity);
        allow(activity);
        Intent next = null;
        // background work (e.g. the start task) may start the next screen a little later
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) sleep();
        }
        if (next != null && !pick.isEmpty() && answerPicker(activity, next)) return follow(activity);
        if (next == null && activity.isFinishing()) {
            // back to the screen below, which resumes (a list reloads)
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) screens.pop();
            if (screens.isEmpty()) return activity;
            show(activity);
            System.out.println("== back to " + screens.peek().get().getClass().getName());
            return follow(screens.peek().pause().resume().get());
        }
        if (next == null || next.getComponent() == null) return activity;
        show(activity);
        return start(next);
    }

    /** Answers a permission request as a user taps "Allow": Android grants what the manifest declares. */
    private void allow(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        if (req == null || req == allowed) return;
        allowed = req;
        // the system's permission dialog, answered here
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        if (dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction())) shadowOf(activity).getNextStartedActivity();
        List<String> declared;
        try {
            declared = java.util.Arrays.asList(context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean ok = declared.contains(req.requestedPermissions[i]);
            if (ok) shadowOf((Application) context).grantPermissions(req.requestedPermissions[i]);
            results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            System.out.println("== " + (ok ? "allowed " : "denied ") + req.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle();
    }

    /** Answers a document picker with the file (or folder) of runner.pick, as Android does: the system's pickers give a content: Uri. */
    private boolean answerPicker(Activity activity, Intent picker) {
        Uri uri;
        if (Intent.ACTION_OPEN_DOCUMENT.equals(picker.getAction()) || Intent.ACTION_GET_CONTENT.equals(picker.getAction())) {
            uri = shared(pick);
        } else if (picker.getAction() != null && (picker.getAction().endsWith(".PICK_FILE") || picker.getAction().endsWith(".PICK_FOLDER"))) {
            uri = Uri.fromFile(new File(pick).getAbsoluteFile());
        } else {
            return false;
        }
        System.out.println("== picked " + uri);
        pick = "";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        idle();
        return true;
    }

    /** A content: Uri of [file], as another app shares it. */
    private Uri shared(String file) {
        File shared = new File(context.getFilesDir(), "shared/" + new File(file).getName());
        shared.getParentFile().mkdirs();
        try {
            java.nio.file.Files.copy(new File(file).toPath(), shared.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".SharedFilesProvider", shared);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs what is due on the main thread. Each frame moves the clock on by a frame's time, so the wait ends after
     * a second of frames: a Compose popup checks its place on the screen every frame, without end.
     */
    private void idle() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = SystemClock.uptimeMillis();
        while (!looper.isIdle() && SystemClock.uptimeMillis() - start < 1000) looper.runOneTask();
    }

    /** Lets [ms] pass on the main thread, running each task at its time (a long press's check after the tap's). */
    private void idleFor(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        idle();
        for (long next; (next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()) > 0 && next <= end; idle()) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
        }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        idle();
    }

    private boolean click(Activity activity, String target) {
        List<View> roots = popups();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        if (target.startsWith("item:")) {
            int n = Integer.parseInt(target.substring(5));
            for (View root : roots) {
                AdapterView<?> list = findList(root);
                if (list != null && n < list.getCount()) {
                    list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
                    idle();
                    return true;
                }
            }
            return false;
        }
        int id = context.getResources().getIdentifier(target, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(target, "id", "android");
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = findText(root, target);
            // a view that is not clickable itself (a preference's title, a row's label): its row, or its nearest
            // clickable ancestor; a clickable one (a check box, a tab) is clicked itself
            while (v != null && !v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
                View parent = (View) v.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int n = list.getPositionForView(v);
                    list.performItemClick(v, n, list.getItemIdAtPosition(n));
                    idle();
                    return true;
                }
                v = parent;
            }
            if (v != null) {
                // as a finger, which a disabled view does not answer
                if (v.isEnabled()) v.performClick();
                else System.out.println("   (disabled)");
                idle();
                return true;
            }
        }
        for (View root : roots) {
            if (clickCompose(root, target)) {
                idle();
                return true;
            }
        }
        return false;
    }

    /** Clicks the Compose node showing [text] (or its nearest clickable ancestor) under [v]. */
    private boolean clickCompose(View v, String text) {
        if (v instanceof ViewRootForTest) {
            SemanticsNode node = findNode(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            for (; node != null; node = node.getParent()) {
                androidx.compose.ui.semantics.AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>> click =
                        node.getConfig().getOrElseNullable(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick(), () -> null);
                if (click != null && click.getAction() != null) {
                    click.getAction().invoke();
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickCompose(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private SemanticsNode findNode(SemanticsNode node, String text) {
        Object t = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (t != null && t.toString().equals("[" + text + "]")) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode f = findNode(child, text);
            if (f != null) return f;
        }
        return null;
    }

    private AdapterView<?> findList(View v) {
        if (v instanceof AdapterView && v.isShown()) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> f = findList(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private View findText(View v, String text) {
        // an empty field is found by its hint
        if ((v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText().length() == 0 && text.equals(String.valueOf(((TextView) v).getHint())))
                || v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void show(Activity activity) {
        // answers of the app's background work (lookups, loads) arrive first
        for (int i = 0; i < 10; i++) {
            sleep();
            idle();
        }
        System.out.println("== screen " + activity.getClass().getName() + " \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " finished, result " + shadowOf(activity).getResultCode() : ""));
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        View decor = activity.getWindow().getDecorView();
        print(decor, "  ");
        save(decor, activity.getClass().getSimpleName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d.getWindow() == null) continue;
            System.out.println("== dialog " + d.getClass().getName());
            View v = d.getWindow().getDecorView();
            print(v, "  ");
            save(v, "dialog");
        }
        for (View v : popups()) {
            System.out.println("== popup");
            print(v, "  ");
            save(v, "popup");
        }
    }

    /** The shown popup windows (an action bar's overflow menu, a spinner's list), the newest first. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            int type = root != null && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
            // popups are sub-windows of the screen's window (panels), dialogs and screens are not
            if (type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW && root.isShown()) popups.add(0, root);
        }
        return popups;
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(' ').append(r.toShortString());
        System.out.println(line);
        if (v instanceof ViewRootForTest) {
            printSemantics(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), indent + "  ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private void printSemantics(SemanticsNode node, String indent) {
        Object text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) System.out.println(indent + "compose " + text);
        for (SemanticsNode child : node.getChildren()) printSemantics(child, indent);
    }

    private int pendingTiles(View v) {
        int n = v instanceof MapView ? ((MapView) v).getPendingRequestsCount() : 0;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) n += pendingTiles(g.getChildAt(i));
        }
        return n;
    }

    private void save(View v, String name) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // a first drawing asks the map for its tiles; the second shows them once loaded
        v.draw(c);
        for (int i = 0; i < 100 && pendingTiles(v) > 0; i++) {
            sleep();
            idle();
        }
        c.drawColor(Color.WHITE);
        v.draw(c);
        File f = new File(out, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   saved " + f);
    }
}
