package com.miberen.mapapp;

import androidx.compose.ui.platform.AndroidUiDispatcher;

import java.lang.reflect.Field;

import kotlin.Lazy;
import kotlin.coroutines.ContinuationInterceptor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test: Compose's main dispatcher (AndroidUiDispatcher.Main) is one for all the tests
 * of a JVM, and Robolectric empties the main looper between tests. When a test ended with a
 * dispatch posted, the dispatcher's flags still say one is on its way, so it posts none again and
 * no Compose screen of a later test is recomposed. Here (before the looper is reset) the flags are
 * cleared, so the next dispatch is posted again and runs the pending work with it.
 */
public final class ComposeDispatcherReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field mainField = AndroidUiDispatcher.class.getDeclaredField("Main$delegate");
            mainField.setAccessible(true);
            Lazy main = (Lazy) mainField.get(null);
            if (!main.isInitialized()) {
                return;
            }
            AndroidUiDispatcher dispatcher = (AndroidUiDispatcher) ((kotlin.coroutines.CoroutineContext) main.getValue()).get(ContinuationInterceptor.Key);
            for (String name : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field flag = AndroidUiDispatcher.class.getDeclaredField(name);
                flag.setAccessible(true);
                flag.setBoolean(dispatcher, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
