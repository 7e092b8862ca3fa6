/*
 * A snapshot that rejects every state write: n() always throws, and i() returns no write observer
 * while e() returns the read observer. Construction calls parent.k(), and c() calls parent.l()
 * once, guarded by the c flag. u() builds another read-only snapshot with the same b, a and
 * parent, whose observer is made by jv5.i from the new one and this one.
 */
package unnamed;

public final class ReadOnlySnapshot extends cv5
{
    public final r62 readObserver;
    public final cv5 parent;

    public ReadOnlySnapshot(final long space, final hv5 invalid, final r62 readObserver, final cv5 parent) {
        super(space, invalid);
        this.readObserver = readObserver;
        this.parent = parent;
        parent.k();
    }

    @Override
    public final void c() {
        final cv5 parent = this.parent;
        // Disposing twice does nothing, because the flag is set only after the parent's l() has
        // run.
        if (this.c) {
            return;
        }
        if (this.b != parent.g()) {
            a();
        }
        parent.l();
        this.c = true;
        final Object lock = jv5.c;
        synchronized (lock) {
            this.o();
        }
    }

    @Override
    public final void m() {
    }

    @Override
    public final boolean f() {
        return true;
    }
    @Override
    public final r62 e() {
        return this.readObserver;
    }

    @Override
    public final cv5 u(final r62 r62) {
        return new ReadOnlySnapshot(this.b, this.a, jv5.i(r62, this.readObserver, true), this.parent);
    }

    @Override
    public final r62 i() {
        return null;
    }

    @Override
    public final void n(final jz5 jz5) {
        final ni5 snapshotState = jv5.a;
        // Any write attempt ends here, whatever the state object.
        throw new IllegalStateException("Cannot modify a state object in a read-only snapshot");
    }

    @Override
    public final void k() {
        // Never returns normally, so this snapshot cannot be the parent of another, since every
        // constructor calls parent.k().
        CoroutineLaunchers.J();
        throw null;
    }

    @Override
    public final void l() {
        CoroutineLaunchers.J();
        throw null;
    }
}
