/*
 * Supplies one part of the import activity's view-model setup on each get call. Kind 0 gives the
 * default provider factory, kind 1 the view-model store, and any other kind the default creation
 * extras. Every call reads from the activity again rather than caching the result.
 */
package unnamed;

import com.miberen.mapapp.wizard.JPCImportMultipleShapesActivity;

public final class ViewModelSupplier implements Alignment {
    public final int kind;
    public final JPCImportMultipleShapesActivity activity;

    public ViewModelSupplier(JPCImportMultipleShapesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        JPCImportMultipleShapesActivity activity = this.activity;
        switch (kind) {
            case 0: {
                return activity.getDefaultViewModelProviderFactory();
            }
            case 1: {
                return activity.getViewModelStore();
            }
            default: {
                return activity.getDefaultViewModelCreationExtras();
            }
        }
    }
}
