package unnamed;

/** Values store entered into a composition once. */
public final class ls3 {
    public boolean b;
    public boolean c;

    public void a() {
    }
}
