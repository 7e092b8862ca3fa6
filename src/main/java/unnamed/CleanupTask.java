/*
 * Performs one maintenance step chosen by kind. Kind 0 trims a disk cache journal and rebuilds it
 * when needed. Kind 1 evicts at most one idle pooled connection and returns the nanoseconds until
 * the next check. Any other kind, including 2 from the Alignment constructor, runs the target.
 * Kind 0 and the fallback always return -1.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CleanupTask
    extends NamedTask {
  public final int kind;
  public final Object target;

  public CleanupTask(String src, Alignment scratch) {
    super(src);
    kind = 2;
    target = scratch;
  }

  public CleanupTask(int kind, Object target, String src) {
    super(src);
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final long runCleanup() {
    switch (kind) {
      case 0: {
        DiskCache journal = (DiskCache) target;
        // Work runs under the journal's monitor; a trim failure is only flagged, so the rebuild
        // check still runs.
        synchronized (journal) {
          if ((!journal.initialized) || journal.closed) {
            return -1L;
          }
          try {
            journal.trim();
          } catch (IOException unused) {
            journal.trimFailed = true;
          }
          try {
            if (journal.needsRebuild()) {
              journal.rebuild();
              journal.operationCount = 0;
            }
          } catch (IOException unused2) {
            // The failed writer is closed quietly and replaced by a SinkBuffer over a new
            // NullSink, so the field never keeps the old writer.
            journal.rebuildFailed = true;
            SinkBuffer oldWriter = journal.writer;
            if (oldWriter != null) {
              Closeables.closeQuietly(oldWriter);
            }
            NullSink sink = new NullSink();
            journal.writer = new SinkBuffer(sink);
          }
          return -1L;
        }
      }
      case 1: {
        ConnectionRegistry registry = (ConnectionRegistry) target;
        long nanoTime = System.nanoTime();
        // Connections idle since before this moment have outlived the keep-alive time
        long idleCutoff = nanoTime - registry.keepAliveNanos + 1L;
        Iterator it = ((ConcurrentLinkedQueue) registry.connections).iterator();
        long oldestIdleSince = Long.MAX_VALUE;
        PooledConnection oldestConnection = null;
        PooledConnection toEvict = null;
        int inUseCount = 0;
        int idleCount = 0;
        while (it.hasNext()) {
          PooledConnection cxn = (PooledConnection) it.next();
          synchronized (cxn) {
            if (registry.activeCallCount(cxn, nanoTime) > 0) {
              inUseCount++;
            } else {
              long idleSince = cxn.idleSinceNanos;
              // Each match lowers the cutoff, so the earliest-idle expired connection wins in any
              // queue order: keep-alive 300 at time 1000 gives cutoff 701, and of connections idle
              // since 650 and 500 the one at 500 is chosen.
              if (idleSince < idleCutoff) {
                toEvict = cxn;
                idleCutoff = idleSince;
              }
              idleCount++;
              if (idleSince < oldestIdleSince) {
                oldestConnection = cxn;
                oldestIdleSince = idleSince;
              }
            }
          }
        }
        // With more than five idle connections the longest idle one goes as well
        if (toEvict == null) {
          if (idleCount > 5) {
            idleCutoff = oldestIdleSince;
            toEvict = oldestConnection;
          } else {
            idleCutoff = -1L;
            toEvict = null;
          }
        }
        long waitNs;
        if (toEvict != null) {
          synchronized (toEvict) {
            waitNs = 0L;
            // The scan held only per-connection locks, so the choice is rechecked; a new call or a
            // changed idle time returns 0 without evicting.
            if (!toEvict.calls.isEmpty() || toEvict.idleSinceNanos != idleCutoff) {
              return waitNs;
            }
            toEvict.evicted = true;
            ((ConcurrentLinkedQueue) registry.connections).remove(toEvict);
          }
          Sockets.closeQuietly(toEvict.socket);
          // If the pool is now empty, the runner is notified only when cancelAll on the cleanup
          // queue returns true.
          if (((ConcurrentLinkedQueue) registry.connections).isEmpty()) {
            CleanupQueue queue = (CleanupQueue) registry.cleanupQueue;
            synchronized (queue.runner) {
              if (queue.cancelAll()) {
                queue.runner.notifyChanged(queue);
              }
            }
          }
        } else {
          // For example, oldest idle since 800 with keep-alive 300 at time 1000 gives 100; only
          // busy connections wait a full keep-alive; an empty pool gives -1.
          waitNs = oldestConnection != null
              ? oldestIdleSince + registry.keepAliveNanos - nanoTime
              : inUseCount > 0 ? registry.keepAliveNanos : -1L;
        }
        return waitNs;
      }
      default: {
        ((Alignment) target).run();
        return -1L;
      }
    }
  }
}
