package unnamed;

import android.content.Intent;

/**
 * A host (the map screen) that takes results of the fragments it shows, by request code.
 */
public interface FragmentResultListener {
    void onFragmentResult(int requestCode, FragmentResult result, Intent intent);
}
