package unnamed;

/** An ad session; a() finishes it. */
public final class ig9 {
    public boolean finished;

    public void a() {
        finished = true;
    }
}
