/*
 * Shared state of one album sync run: the counter the listeners count down, the active flag a
 * newer run clears, and the owner to album id map that filters answers.
 */
package ua.talrelix.social.vkbackup.service.download;

import java.util.Map;
import java.util.Set;

/**
 * Holds counter, and other state for albums synchronization
 *
 */
final class SyncState {

    public boolean active = true;
    public int remaining;
    final Map<Long, Set<Long>> photosByAlbum;

    public SyncState(int remaining, Map<Long, Set<Long>> photosByAlbum) {
        this.remaining = remaining;
        this.photosByAlbum = photosByAlbum;
    }

}
