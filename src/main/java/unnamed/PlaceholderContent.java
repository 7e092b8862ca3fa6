package unnamed;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;

/** Factory of the empty view shown where there is no map. */
public final class PlaceholderContent implements Function1<Context, View> {
    public PlaceholderContent(int unused) {
    }

    @Override
    public View invoke(Context context) {
        return new View(context);
    }
}
