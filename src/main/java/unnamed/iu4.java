package unnamed;

/** Builder of a content info. */
public interface iu4 {
    void d(int flags);

    void c(android.net.Uri linkUri);

    void setExtras(android.os.Bundle extras);

    ay0 build();
}
