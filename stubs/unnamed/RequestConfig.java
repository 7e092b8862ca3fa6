/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the configuration of an ad request.
 */
package unnamed;

public class RequestConfig {
}
