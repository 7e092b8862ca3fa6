package com.miberen.mapapp.jpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.test.core.app.ApplicationProvider;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.lrt.LongRunningTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JPCCachedMapsListActivityTest {
    /** Menu 19 of the main screen opens the cached maps list, empty when nothing was downloaded. */
    @Test
    public void opensEmptyListFromMainScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        LongRunningTaskService service = Robolectric.setupService(LongRunningTaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LongRunningTaskService.class), service.onBind(new Intent()));
        Intent start = new Intent().putExtra("frst.strt", true);
        MallorcaMapsActivity main = Robolectric.buildActivity(MallorcaMapsActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.onOptionsItemSelected(new RoboMenuItem(19));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JPCCachedMapsListActivity.class.getName(), intent.getComponent().getClassName());

        JPCCachedMapsListActivity list = Robolectric.buildActivity(JPCCachedMapsListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getViewModel().items.isEmpty());
        List<String> texts = new ArrayList<>();
        collect(list.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("[Cached maps]"));
        assertTrue(texts.toString(), texts.contains("[No cached maps]"));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof ViewRootForTest) {
            collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void collect(SemanticsNode node, List<String> out) {
        Object text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) out.add(text.toString());
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }
}
