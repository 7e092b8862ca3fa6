package unnamed;

/** A finished task: a() its exception, d cancelled, b() its result. */
public class tqa {
    public Exception exception;
    public boolean d;
    public Object result;

    public Exception a() {
        return exception;
    }

    public Object b() {
        return result;
    }
}
