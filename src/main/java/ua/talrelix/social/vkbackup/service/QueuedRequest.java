/*
 * Pairs a VK request with its listener and a priority number so that RequestQueueThread's
 * PriorityQueue can order them.
 */
package ua.talrelix.social.vkbackup.service;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;

/**
 * Class fo prioritized requests.
 */
public final class QueuedRequest implements Comparable {

    public final int priority;

    public final VKRequestListener listener;

    public final VKRequest request;

    QueuedRequest(int priority, VKRequest request, VKRequestListener listener) {
        this.priority = priority;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final int compareTo(Object another) {
        QueuedRequest other = (QueuedRequest) another;
        // Orders entries by ascending priority number, so the smallest number sits at the queue
        // head. Casting rejects any object that is not a QueuedRequest.
        return Integer.valueOf(priority - 1).compareTo((other.priority - 1));
    }
}
