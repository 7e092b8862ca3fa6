package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * State of the running app the map screen reads: the scale chosen for the app, whether this is the
 * first start, and the end of the start-up work (startupDone, told through startupEvent).
 */
public final class AppState {
    public static final AppState INSTANCE = new AppState();

    public int appScale;
    public boolean firstStart;
    public boolean startupDone;
    public final MutableLiveData<Boolean> startupEvent = new MutableLiveData<>();

    /** Set by a flavour that sells through billing; the map screen then sets up the free version's ads consent. */
    public boolean billingEnabled;

    public boolean isBillingEnabled() {
        return billingEnabled;
    }

    public void setStartupDone() {
        startupDone = true;
        startupEvent.postValue(Boolean.TRUE);
    }
}
