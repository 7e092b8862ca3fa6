/*
 * Builds the view of a datafield from its id. viewClassFor picks one of four view classes, and
 * createView builds the matching one by comparing against the same class objects, so the two
 * methods must agree. Only text fields get the factory's typicalLength. A class that viewClassFor
 * returns but createView has no branch for is built as a TextField.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miberen.mapapp.ui.ElevationProfileView;
import com.miberen.mapapp.views.AdjustingTextView;

/**
 * Makes the view of a datafield: 16 a speedometer, 18 and 19 a compass, 22 an elevation profile,
 * every other field a text value with unit.
 */
public final class ViewFactory {
    public final LayoutInflater inflater;
    /** Typical value length (characters) the text fields size their text for. */
    public final int typicalLength;

    public ViewFactory(LayoutInflater inflater, int typicalLength) {
        this.inflater = inflater;
        this.typicalLength = typicalLength;
    }

    /**
     * Any id not listed, including negative ones, falls to TextField, and createView relies on
     * this mapping.
     */
    public static Class<?> viewClassFor(int fieldId) {
        switch (fieldId) {
            case 16:
                return SpeedView.class;
            case 18:
            case 19:
                return CompassField.class;
            case 22:
                return ProfileField.class;
            default:
                return TextField.class;
        }
    }

    /**
     * Going through viewClassFor keeps the id mapping in one place. Identity checks (==) work
     * because viewClassFor returns the class literals themselves.
     */
    public View createView(Context context, int fieldId) {
        Class<?> cls = viewClassFor(fieldId);
        if (cls == SpeedView.class) return new SpeedView(context);
        if (cls == CompassField.class) return new CompassField(context);
        if (cls == ProfileField.class) return new ProfileField(context);
        // Only text fields take the typical length; for example, with typicalLength 6 the value
        // view is sized to 6 ems.
        TextField field = new TextField(context);
        field.setTypicalValueViewTextLength(typicalLength);
        return field;
    }

    /** A text datafield. */
    public static class TextField extends FieldView implements LineTarget {
        private final TextView bottomLeft;
        public int typicalLength;

        public TextField(Context context) {
            // getValueView casts the inherited valueView to TextView, so the view handed up here
            // must stay a TextView.
            super(context, new AdjustingTextView(context));
            bottomLeft = new TextView(context);
            bottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Index 0 puts the extra text before any children bottomRow already holds.
            bottomRow.addView(bottomLeft, 0);
        }

        @Override
        public TextView getValueView() {
            return (TextView) valueView;
        }

        @Override
        public View getBottomLeftIconView() {
            return bottomLeft;
        }

        @Override
        public void setTypicalValueViewTextLength(int length) {
            typicalLength = length;
            // setEms fixes the value view's width to that many em widths, so short and long values
            // keep the same width.
            getValueView().setEms(length);
        }

        @Override
        public void setValue(String value) {
            getValueView().setText(value);
        }

        @Override
        public void setValue(DistanceValue value) {
            // Sets both the number and its unit label. The String overload leaves the unit text as
            // it was.
            getValueView().setText(value.value);
            unitView.setText(value.getUnitLabel(getContext(), DistanceUnit.NORMAL));
        }
    }

    /** A compass datafield. */
    public static class CompassField extends FieldView {
        public CompassField(Context context) {
            super(context, new CompassView(context));
        }
    }

    /** An elevation-profile datafield. */
    public static class ProfileField extends FieldView {
        public ProfileField(Context context) {
            super(context, new ElevationProfileView(context));
        }
    }
}
