/*
 * Suspends until the wrapped source's await returns.
 */
package unnamed

private class AwaitSourceTask(
	private val source: ResultFunction
) {
	suspend fun run() {
		source.await()
	}
}
