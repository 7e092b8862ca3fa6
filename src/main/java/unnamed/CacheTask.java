/*
 * Runs one of two cache jobs. Action 0 empties the cache's memory, file, write and last-used maps
 * and then trims and flushes. Any other action hands a new action-0 task to the cache's executor.
 */
package unnamed;

public final class CacheTask implements Runnable {
   public final int action;
   public final CacheStore cache;

   public CacheTask(CacheStore cache, int action) {
      this.action = action;
      this.cache = cache;
   }

   @Override
   public final void run() {
      int action = this.action;
      CacheStore cache = this.cache;
      switch (action) {
      case 0:
         // Holding the cache's monitor keeps code that synchronizes on the same object from seeing
         // the maps partly cleared or mid-trim.
         synchronized (cache) {
            cache.memoryCache.clear();
            cache.fileCache.clear();
            cache.writeMap.clear();
            cache.lastUsed.clear();
            cache.trimMemory();
            cache.trimFile();
            cache.flushDeferredWrites();
         }
         return;
      default:
         // Posts the clearing task to the cache's executor.
         CacheTask task = new CacheTask(cache, 0);
         cache.executor.execute(task);
         return;
      }
   }
}
