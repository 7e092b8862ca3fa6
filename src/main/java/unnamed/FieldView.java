/*
 * Lays out one datafield as a vertical stack of three children: a top row with the label and a
 * square overflow button, the caller's value view in the middle, and a bottom row holding the
 * unit. The value view comes from the caller and is kept in a final field. The getters hand out
 * the three parts so callers can set texts and content, and subclasses reach them and the bottom
 * row through the protected fields.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberen.mallorca.R;

/**
 * One datafield: label and overflow button on top, the value view, then the unit; small label,
 * button and unit rows leave the value most of the strip's height.
 */
public class FieldView extends LinearLayout {
    protected final TextView labelView;
    protected final TextView unitView;
    protected final View valueView;
    /** The unit's row; a field's bottom-left icon goes before the unit. */
    protected final LinearLayout bottomRow;

    public FieldView(Context context, View valueView) {
        super(context);
        setOrientation(VERTICAL);
        // 24 dp in pixels, used for both the button's width and height; at density 2.0 this gives
        // 48 px.
        int button = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Zero width with weight 1 lets the label take all the width the fixed-size button leaves.
        top.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageButton overflow = new ImageButton(context);
        overflow.setId(R.id.ib_overflow);
        overflow.setImageResource(android.R.drawable.ic_menu_more);
        // No background and no padding, so the icon, scaled with FIT_CENTER, fills the whole
        // square.
        overflow.setBackground(null);
        overflow.setPadding(0, 0, 0, 0);
        overflow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        top.addView(overflow, new LayoutParams(button, button));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.valueView = valueView;
        // Zero height with weight 1 gives the value view all the height the two wrapped text rows
        // leave.
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bottomRow = new LinearLayout(context);
        unitView = new TextView(context);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        unitView.setGravity(Gravity.END);
        // Weight 1 with END gravity keeps the unit text at the row's right edge.
        bottomRow.addView(unitView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bottomRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLabelView() {
        return labelView;
    }

    public TextView getUnitView() {
        return unitView;
    }

    public View getValueView() {
        return valueView;
    }
}
