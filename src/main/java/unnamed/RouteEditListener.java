package unnamed;

import android.os.Bundle;

/**
 * Result of the route name / description / folder entry (requests 2311, 2312).
 */
public interface RouteEditListener {
    void onRouteEditResult(int requestCode, String name, long[] ids, Bundle bundle);
}
