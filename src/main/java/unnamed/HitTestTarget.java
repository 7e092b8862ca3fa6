/*
 * Contract for hit-test participants: per-node relevance, priority, start check, and a test that
 * fills a result list.
 */
package unnamed;

public interface HitTestTarget {
   boolean isRelevant(Node2 node);

   void hitTest(HitTestContext context, long positionChange, HitResultList result, int dynamic, boolean currentTest);

   int getPriority();

   boolean canStartHit(HitTestContext context);
}
