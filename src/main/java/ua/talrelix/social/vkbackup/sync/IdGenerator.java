/*
 * Returns increasing int ids from 1, one per call; the lock makes each read-and-increment atomic
 * across threads.
 */
package ua.talrelix.social.vkbackup.sync;

public final class IdGenerator {
    private static int counter = 1;
    private static final Object lock = new Object();

    public static int nextId() {
        synchronized (lock) {
            int next = counter;
            ++counter;
            return next;
        }
    }
}
