package unnamed;

/** Receives the shop's product list (from any thread). */
public interface xm5 {
    void showOnUiThread(java.util.ArrayList products);
}
