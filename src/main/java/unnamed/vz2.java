package unnamed;

/** Makes the reply-proxy peer on first use. */
public final class vz2 implements java.util.concurrent.Callable<Object> {
    public final Object proxy;
    public final int kind;

    public vz2(Object proxy, int kind) {
        this.proxy = proxy;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return new wz2(proxy);
    }
}
