package unnamed;

/** Content info (compat) over a platform content info. */
public final class ay0 {
    public final nu7 info;

    public ay0(nu7 info) {
        this.info = info;
    }
}
