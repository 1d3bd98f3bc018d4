/*
 * Holds only constants and is never instantiated. Stored as priorities, PRIORITIZED 1 becomes 0
 * and W8 2 becomes 1, so a prioritized entry sorts before a waiting one.
 */
package ua.talrelix.social.vkbackup.receiver;

/**
 * Queue states of a download. The queue stores the state less one as the entity's priority and
 * takes the lowest value first, so prioritized entries go before waiting ones.
 */
final class DownloadState {
    static final int PRIORITIZED = 1;
    /**
     * A regular download, which waits while requests are pending.
     */
    static final int W8 = 2;

    private DownloadState() {
    }
}
