/*
 * The WMS versions a request can name, with their version strings.
 */
package unnamed

enum class WmsVersion(val version: String) {
    V1_1_1("1.1.1"),
    V1_3_0("1.3.0")
}
