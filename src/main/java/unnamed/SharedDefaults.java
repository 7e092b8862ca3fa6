/*
 * Exposes the main coroutine dispatcher as a shared static constant.
 */
package unnamed;

public abstract class SharedDefaults {
	public static final MainDispatcher mainDispatcher;

	static {
	    CoroutineContextHolder dispatcherContext = DispatcherDefaults.DEFAULT;
	    mainDispatcher = CoroutineDispatchers.MAIN;
	}
}
