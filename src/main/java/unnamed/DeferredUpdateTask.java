/*
 * Snapshots an owner, a key, a count, a timestamp, a force flag and a second key, then on run
 * replays them against the owner in a fixed order: h3, then p3 with false, then tka.b(), then o3.
 */
package unnamed;

public final class DeferredUpdateTask implements Runnable {
    public final long timestamp;
    public final boolean force;
    public final zk7 key;
    public final m8a owner;
    public final zk7 extra;
    public final int count;

    public DeferredUpdateTask(m8a owner, zk7 key, int count, long timestamp, boolean force, zk7 extra) {
        this.owner = owner;
        this.key = key;
        this.count = count;
        this.timestamp = timestamp;
        this.force = force;
        this.extra = extra;
    }

    @Override
    public final void run() {
        this.owner.h3(this.key);
        m8a.p3(this.owner, this.key, this.count, this.timestamp, false, this.force);
        tka.b();
        // o3 with the second key runs only when this check on q69.C0 returns true.
        if (((bt9) this.owner.a).g.c3(null, q69.C0)) {
            m8a.o3(this.owner, this.key, this.extra);
        }
    }
}
