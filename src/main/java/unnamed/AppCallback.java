/*
 * Callback contract, extending Android's binder IInterface, for reporting a job's start, progress,
 * data, result, completion or failure code.
 */
package unnamed;

import android.os.IInterface;

public interface AppCallback extends IInterface {
    void onFailure(int reason);

    void onComplete();

    void onStart();

    void onProgress(int progress);

    void onResult(of4 appFront, String packageName);

    void onData(byte[] data);
}
