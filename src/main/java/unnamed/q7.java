package unnamed;

/** Overflow presenter; j() is true while the overflow menu shows. */
public class q7 {
    public boolean showing;

    public boolean j() {
        return showing;
    }
}
