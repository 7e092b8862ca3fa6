package unnamed;

/** A continuation: r resumes with a value when cancelled, f with the result. */
public interface ii0 {
    void r(Object value);

    void f(Object result);
}
