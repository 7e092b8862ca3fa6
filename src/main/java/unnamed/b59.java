package unnamed;

/** Ad request builder: extras per adapter (b) and test devices (d). */
public final class b59 {
    public final android.os.Bundle b = new android.os.Bundle();
    public final java.util.HashSet<String> d = new java.util.HashSet<>();
}
