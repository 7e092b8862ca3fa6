package unnamed;

/** computeFitSystemWindows looked up once (a) and kept (b). */
public final class b47 {
    public static boolean a;
    public static java.lang.reflect.Method b;
}
