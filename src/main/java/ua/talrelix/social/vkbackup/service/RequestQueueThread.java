/*
 * Runs VK requests one at a time from a shared static priority queue on a single background
 * worker, while IMMEDIATE requests skip the queue and execute at once. The enqueue methods add a
 * QueuedRequest under the queue's monitor and start a worker only when none is running. The worker
 * peeks at the head, waits while the network is not connected, shows a progress notification,
 * executes the request, then removes it and broadcasts completion. When the queue is empty the
 * worker clears the flag, cancels the notification and calls DownloadQueue.startIfNeeded().
 */
package ua.talrelix.social.vkbackup.service;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;

import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.receiver.DownloadQueue;
import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.sync.NotificationHelper;

/**
 * Thread which is used for internal queuing of requests.
 */
public final class RequestQueueThread extends Thread {

    /**
     * Shared by all callers and the worker, and guarded by its own monitor for every read and
     * write, the running flag included. It holds raw QueuedRequest objects ordered by their
     * compareTo.
     */
    private static final PriorityQueue queue = new PriorityQueue();

    /**
     * True while a worker is alive. Read and written under the queue's monitor.
     */
    private static boolean running;

    private RequestQueueThread() {

    }

    /**
     * Counts entries whose priority is not IMMEDIATE. The worker removes a request only after
     * executing it, so the request being executed is part of the count shown in the notification
     * title.
     */
    public static int countPending() {
        synchronized (queue) {
            int count = 0;
            for (Object queuedRequest : queue) {
                if (queuedRequest != null &&
                        ((QueuedRequest) queuedRequest).priority != RequestPriority.IMMEDIATE) {
                    count++;
                }
            }
            return count;
        }
    }

    public static void enqueue(VKRequest request, VKRequestListener listener) {
        enqueueWithPriority(request, listener, RequestPriority.NORMAL);
    }

    /**
     * Executes the request immediately or enqueues it with the given priority.
     * @param request Request to be executed.
     * @param listener Callback listener.
     * @param priority Integer with priority.
     */
    private static void enqueueWithPriority(VKRequest request, VKRequestListener listener, int priority) {
        // A null request is dropped silently, whatever its priority.
        if (request != null) {
            //checks if the priority level is IMMEDIATE
            if (priority == RequestPriority.IMMEDIATE) {
                //and starts request immediately
                request.executeWithListener(listener);
            } else {
                //otherwise queueing request
                synchronized (queue) {
                    queue.add(new QueuedRequest(priority, request, listener));

                    // create new queue processing thread if no in progress
                    if (!running) {
                        // The flag is set before start() and inside the lock, so an enqueue that
                        // arrives before the new worker runs sees true and starts no second
                        // worker.
                        running = true;
                        new RequestQueueThread().start();
                    }
                }
            }
        }
    }

    /**
     * Drops every pending entry. A request the worker is already executing is not stopped, and the
     * worker's later remove finds nothing to take out.
     */
    public static void clearQueue() {
        synchronized (queue) {
            while (queue.size() > 0) {
                queue.poll();
            }
        }
    }

    public static void enqueueHighPriority(VKRequest request, VKRequestListener listener) {
        enqueueWithPriority(request, listener, RequestPriority.HIGH);
    }

    public static void enqueueLowPriority(VKRequest request, VKRequestListener listener) {
        enqueueWithPriority(request, listener, RequestPriority.LOW);
    }

    public static void executeImmediately(VKRequest request, VKRequestListener listener) {
        enqueueWithPriority(request, listener, RequestPriority.IMMEDIATE);
    }

    @Override
    public final void run() {
        Context parent = AppEnvironment.getAppContext();
        NotificationHelper.cancelNotification(parent);
        // Loops until the queue is seen empty under the lock. The exit and the clearing of running
        // happen in one synchronized block, so any enqueue either lands before that check or
        // starts a new worker.
        while (true) {
            QueuedRequest next;

            synchronized (queue) {
                if (queue.size() > 0) {
                    // Peek rather than poll: the request stays queued, and counted as pending,
                    // until it has executed.
                    next = (QueuedRequest) queue.peek();
                } else {
                    running = false;
                    break;
                }
            }

            if (FilesDownloadingStatReceiver.getNetworkState(parent, null)
                                                        != NetworkInfo.State.CONNECTED) {
                // Without a connection the same head is retried after 10 seconds and nothing is
                // removed, so the worker stays alive for as long as entries remain.
                SystemClock.sleep(TimeUnit.SECONDS.toMillis(10));
                continue;
            }

            if (next != null) {

                if (parent != null) {
                    //building notification for the user
                    NotificationManager mgr = NotificationHelper.getNotificationManager(parent);
                    Notification.Builder builder = new Notification.Builder(parent);
                    // Shows an indeterminate progress bar. Notification id 2 is also the id
                    // cancelled when the worker finishes.
                    builder.setProgress(0, 0, true);
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    builder.setContentTitle(parent.getString(R.string.processing)
                                                            + countPending());
                    VKRequest request = next.request;
                    if (NotificationHelper.matchesFullName(request, "Photos", "getAlbums")) {
                        builder.setContentText(parent
                                .getString(R.string.retrieving_albums_information));
                    } else if (NotificationHelper.matchesFullName(request, "Photos", "get")) {
                        // For a photos.get request the album row is looked up by the request's
                        // album_id and owner_id parameters. Its title is shown only when exactly
                        // one row matches.
                        PhotoAlbumDao dao = DatabaseHolder.getSession(parent).photoAlbumDao;
                        VKParameters parameters = request.methodParameters;
                        //obtaining album information
                        final List<PhotoAlbum> album = dao.queryBuilder()
                                .where(PhotoAlbumDao.Properties.AlbumId
                                        .eq((Object) parameters.get("album_id")))
                                .where(PhotoAlbumDao.Properties.OwnerId
                                        .eq((Object) parameters.get("owner_id")))
                                .build().list();
                        if (album.size() == 1) {
                            builder.setContentText(parent
                                    .getString(R.string.getting_album_information_for_album_name)
                                    + album.get(0).title);
                        }
                    }

                    builder.setAutoCancel(false);
                    builder.setOngoing(false);
                    mgr.notify(2, NotificationHelper.buildNotification(builder));
                }

                //executes request
                next.request.attempts = 5;
                // The request's attempts field is set to 5 before it runs with its own listener.
                // The 300 ms sleep keeps at least that long between starting one request and
                // taking the next.
                next.request.executeWithListener(next.listener);
                SystemClock.sleep(300);
            }

            // remove matches by equals, which QueuedRequest inherits from Object, so only this
            // exact instance is taken out even if a higher-priority entry has become the head.
            synchronized (queue) {
                // The executed request, not the head, which may have changed meanwhile.
                queue.remove(next);
            }

            if (parent != null) {
                // Sent after each executed entry so that receivers can react to every single
                // completion.
                parent.sendBroadcast(new Intent("VL_VK_REQUEST_EXECUTION_COMPLETED"));
            }
        }

        if (parent != null) {
            NotificationHelper.getNotificationManager(parent).cancel(2);
        }
        // Runs only after the queue has drained and the notification has been cancelled.
        DownloadQueue.startIfNeeded();
    }
}
