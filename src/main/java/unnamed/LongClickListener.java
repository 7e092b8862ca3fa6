/*
 * Handles a long press on one of the container's field views by opening the field picker for that
 * slot, with request code 2310.
 */
package unnamed;

import android.view.View;

import com.miberen.mapapp.OnMapDatafieldContainer;

/**
 * Long click on a datafield (kind 2): opens the field picker for that slot (result 2310).
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final OnMapDatafieldContainer container;
    public final int kind;

    public LongClickListener(OnMapDatafieldContainer container, int kind) {
        this.container = container;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        InfoFieldsManager manager = container.datafieldController;
        int index = container.fieldViews.indexOf(v);
        // The press is left unhandled when there is no controller, when the view is not one of the
        // fields, or when the context is not an activity.
        if (manager == null || index < 0 || !(container.getContext() instanceof android.app.Activity)) {
            return false;
        }
        container.fieldIndex = index;
        FieldPicker.open((android.app.Activity) container.getContext(), manager, manager.fieldIds.get(index), 2310, true);
        return true;
    }
}
