/*
 * Holds a UI state store, a loading flag that starts false, and a guard that serializes state
 * updates. updateState runs an UpdateStateBlock under that guard through withContext.
 */
package unnamed;

public final class StateHolder {

    public final ViewModelState stateStore;
    public final ObservableState loading;
    public final MutationGuard mutex;

    public StateHolder(UiState initialState) {
        this.stateStore = new ViewModelState(initialState);
        this.loading = LiveDataUtils.mutableLiveData(false);
        this.mutex = new MutationGuard();
    }

    public UiState getState() {
        return (UiState) stateStore.stateFlow.getValue();
    }

    public static Object updateState(StateHolder holder, UiState state, CoroutineContinuation cont) {
        MutationGuard mutex = holder.mutex;
        UpdateStateBlock updateBlock = new UpdateStateBlock(holder, state, null, 2);
        Object withResult = AppGlobals.withContext(
                new WithContextCall(MutationPriority.Default, mutex, updateBlock, null), cont);
        // If the call suspended, the marker is passed up so the caller suspends too. Otherwise the
        // block's result is dropped and Unit is returned.
        if (withResult == CoroutineSuspendMarker.COROUTINE_SUSPENDED) {
            return withResult;
        }
        return UnitValue.INSTANCE;
    }
}
