package unnamed;

/** Reply proxy of a web message listener. */
public final class wz2 {
    public final Object proxy;

    public wz2(Object proxy) {
        this.proxy = proxy;
    }
}
