package ua.talrelix.social.vkbackup.service;

import com.vk.sdk.api.f;
import com.vk.sdk.api.o;

/**
 * Class fo prioritized requests.
 */
public final class QueuedRequest implements Comparable {

    public final int priority;

    public final o listener;

    public final f request;

    QueuedRequest(int priority, f request, o listener) {
        this.priority = priority;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final int compareTo(Object another) {
        QueuedRequest other = (QueuedRequest) another;
        // Orders by ascending priority; subtracting 1 from both sides does not change the order.
        // Equal priorities have no first-in-first-out guarantee in a PriorityQueue.
        return Integer.valueOf(priority - 1).compareTo((other.priority - 1));
    }
}
