package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the map screen that outlives a configuration change: whether an action waits for the
 * app's start-up to finish (SwitchingFunction 17 runs it once and clears it).
 */
public final class MapViewModel extends ViewModel {
    public boolean pendingAction;

    /** pendingAction follows every value set here. */
    public final MutableLiveData<Boolean> pendingActionState = new MutableLiveData<Boolean>(Boolean.FALSE) {
        @Override
        public void setValue(Boolean value) {
            super.setValue(value);
            pendingAction = Boolean.TRUE.equals(value);
        }
    };
}
