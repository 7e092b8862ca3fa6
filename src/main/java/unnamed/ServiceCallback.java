/*
 * Declares an Android IInterface of void notification methods: some take no arguments (begin,
 * start, stop, pause, mute and similar), others carry a code, text, a string pair, an item, an
 * error or a request result.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void onBegin();

    void onCancel();

    void onCodeReceived(int i);

    void onDataReceived(n38 data, String str);

    void onErrorReceived(hc8 error);

    void onFinish();

    void onItemAdded(z19 item);

    void onItemRemoved(z19 item);

    void onLoad();

    void onMute();

    void onNameChanged(String str);

    void onNext();

    void onPairReceived(String str, String str2);

    void onPause();

    void onRequestResult(jc8 result);

    void onReset();

    void onStart();

    void onStatusChanged(int i);

    void onStop();

    void onTextReceived(int i, String str);

    void onUnmute();
}
