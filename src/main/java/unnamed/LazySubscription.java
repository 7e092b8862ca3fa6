/*
 * Subscribes to the client's source at most once: a PendingSubscription is stored before
 * subscribing so repeat calls return early, and it then gets an unbounded request (Long.MAX_VALUE)
 * on subscription or is marked failed on error.
 */
package unnamed;

public final class LazySubscription {
    public final SubscriptionClient client;
    public Subscription subscription;

    public LazySubscription(SubscriptionClient client) {
        this.client = client;
    }

    public void subscribe() {
        if (subscription == null) {
            final PendingSubscription newSubscription = new PendingSubscription();
            subscription = newSubscription;
            client.source().subscribe(s -> newSubscription.request(Long.MAX_VALUE), err -> newSubscription.fail());
        }
    }
}
