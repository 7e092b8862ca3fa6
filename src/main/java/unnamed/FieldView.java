package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberen.mallorca.R;

/** One datafield: label and overflow button on top, the value view, then the unit. */
public class FieldView extends LinearLayout {
    protected final TextView labelView;
    protected final TextView unitView;
    protected final View valueView;

    public FieldView(Context context, View valueView) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        labelView = new TextView(context);
        top.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageButton overflow = new ImageButton(context);
        overflow.setId(R.id.ib_overflow);
        overflow.setImageResource(android.R.drawable.ic_menu_more);
        overflow.setBackground(null);
        top.addView(overflow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.valueView = valueView;
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        unitView = new TextView(context);
        unitView.setGravity(Gravity.END);
        addView(unitView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
