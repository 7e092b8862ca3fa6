/*
 * Declares the contract an ad renderer fulfils: lifecycle hooks for creating, pausing, saving
 * state, resetting and destroying, load and readiness queries, and view preparation and tracking
 * calls that take a view plus two maps and a scale type. It also covers touch, click and error
 * reporting, and setters for a callback, a listener and options.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import org.json.JSONObject;

public interface NativeAdRenderer {
    int getAdType();

    JSONObject getAdJson(View view, Map map, Map map2, ImageView.ScaleType scaleType);

    JSONObject getInfoJson(View view, Map map, Map map2, ImageView.ScaleType scaleType);

    boolean isLoaded();

    boolean isReady();

    boolean isSupported(Bundle bundle);

    void onAdClicked();

    void onAdLoaded();

    void onCreate(Bundle bundle);

    void onPause();

    void onSaveState(Bundle bundle);

    void onTouch(View view, MotionEvent motionEvent);

    /**
     * trackViewWithExtra takes the same arguments as this method plus a trailing int.
     */
    void prepareAd(View view, View view2, Map map, Map map2, boolean z, ImageView.ScaleType scaleType);

    void registerInteraction(View view, Map map, Map map2, View.OnTouchListener onTouchListener, View.OnClickListener onClickListener);

    void reportError(String str);

    void reset();

    void setCallback(AdCallback callback);

    void setListener(AdEventListener listener);

    void setOptions(AdOptions options);

    void trackView(View view, Map map, Map map2, ImageView.ScaleType scaleType);

    void trackViewWithExtra(View view, View view2, Map map, Map map2, boolean z, ImageView.ScaleType scaleType, int i);

    void unregisterView(View view);

    void untrackView(View view);

    void destroy();
}
