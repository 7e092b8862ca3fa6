package unnamed;

/** Sessions of the ads JavaScript session service by id (e). */
public final class mx7 {
    public final Object e = new java.util.HashMap<String, ig9>();

    public static void O(mx7 service, String id) {
        ((java.util.HashMap<String, ig9>) service.e).put(id, new ig9());
    }
}
