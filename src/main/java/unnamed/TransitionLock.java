/*
 * Tracks which screen manager holds the lock: it counts as held while holder is non-null, and all
 * three methods synchronize on the lock instance.
 */
package unnamed;

/**
 * Held by the screen manager while a transition runs.
 */
final class TransitionLock {
    private ScreenManager holder;

    /**
     * Passing null leaves the lock unheld.
     */
    final synchronized void lock(ScreenManager holder) {
        this.holder = holder;
    }

    static boolean isHeld(TransitionLock lock) {
        synchronized (lock) {
            return lock.holder != null;
        }
    }

    static void release(TransitionLock lock) {
        synchronized (lock) {
            lock.holder = null;
        }
    }
}
