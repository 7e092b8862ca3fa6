package unnamed;

import android.content.Intent;

/**
 * Receives the result of a picker or entry shown by the screen, with its request code.
 */
public interface FragmentResultListener {
    void onFragmentResult(int requestCode, FragmentResult result, Intent intent);
}
