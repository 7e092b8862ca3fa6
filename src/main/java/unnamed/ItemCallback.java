package unnamed;

/** Bound item state: expanded, title; k(field) reports a change. */
public class ItemCallback {
    public boolean expanded;
    public String title;

    public void k(int field) {
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
