/*
 * Lists location providers; GPS is the only constant.
 */
package unnamed;

public enum LocationProvider {
	GPS;

	private LocationProvider() {
	}
}
