/*
 * Replaces NotificationManager.notify under Robolectric so every notification is logged before the
 * usual shadow handles it. Tests read titles to check notifications that were later cancelled or
 * replaced.
 */
package ua.talrelix.social.vkbackup;

import android.app.Notification;
import android.app.NotificationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every notification posted, also those cancelled since.
 */
@Implements(NotificationManager.class)
public class NotificationHistory extends ShadowNotificationManager {
    /**
     * Static and shared across tests, so a test clears it first. It is copy-on-write because posts
     * can arrive from worker threads while a test iterates over it.
     */
    public static final List<String> titles = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void notify(String tag, int id, Notification notification) {
        // Each entry reads "id: title | text". A missing extra prints as null, as in "2:
        // Processing: 3 | null".
        titles.add(id + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        super.notify(tag, id, notification);
    }
}
