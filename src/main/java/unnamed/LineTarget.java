package unnamed;

import android.view.View;
import android.widget.TextView;

/** A datafield that shows its value as text, with a unit and a small bottom-left note. */
public interface LineTarget {
    TextView getValueView();

    TextView getUnitView();

    View getBottomLeftIconView();

    void setTypicalValueViewTextLength(int length);

    void setValue(String value);

    /** Shows the value and puts its unit into the unit view. */
    void setValue(DistanceValue value);
}
