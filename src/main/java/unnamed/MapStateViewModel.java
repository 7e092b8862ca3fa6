package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the map screen that outlives a recreation: whether an action waits to run once the
 * map is ready.
 */
public final class MapStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> pendingActionState = new MutableLiveData<>(Boolean.FALSE);
    public boolean pendingAction;
}
