/*
 * Spinner adapter over a list of any element type, cast unchecked to a list of objects; each row
 * shows the element's toString.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Spinner adapter showing the theme labels. */
public final class ThemeAdapter extends ArrayAdapter<Object> {
    public ThemeAdapter(Context context, List<?> themes) {
        super(context, android.R.layout.simple_spinner_item, (List<Object>) themes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
