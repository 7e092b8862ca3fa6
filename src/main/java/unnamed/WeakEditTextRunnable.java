/*
 * Refreshes an EditText later on its handler without keeping the view reachable. postUpdate posts
 * this runnable to the view's handler. run then passes the view to EditTextRefresher, or null if
 * it has been collected.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class WeakEditTextRunnable extends LoadCallback implements Runnable {

    public final WeakReference<EditText> editTextRef;

    public WeakEditTextRunnable(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public void postUpdate() {
        EditText editText = editTextRef.get();
        if (editText != null) {
            Handler handler = editText.getHandler();
            // A view that is not attached to a window has no handler, and the update is then
            // dropped.
            if (handler != null) handler.post(this);
        }
    }

    @Override
    public void run() {
        EditText editText = editTextRef.get();
        // editText can be null here if the view was collected after the post.
        EditTextRefresher.refresh(editText, 1);
    }
}
