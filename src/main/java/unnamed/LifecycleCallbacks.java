/*
 * Declares three no-argument callbacks: onStart, onStop and onRelease.
 */
package unnamed;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onRelease();
}
