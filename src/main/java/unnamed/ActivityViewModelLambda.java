package unnamed;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/**
 * What a view model of the activity is made with (the producers of androidx ViewModelLazy):
 * kinds 0 and 3 the factory, 1 and 4 the store, 2 and 5 the creation extras.
 */
public final class ActivityViewModelLambda implements Function0<Object> {
    public final ComponentActivity activity;
    public final int kind;

    public ActivityViewModelLambda(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind % 3) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
