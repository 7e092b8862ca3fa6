package unnamed

/** Ad unit ids of the app (the ads SDK itself is not served here). */
class AdConfig {
    var bannerId: String? = null
    var interstitialId: String? = null
    var extras: HashMap<String, String> = HashMap()
}
