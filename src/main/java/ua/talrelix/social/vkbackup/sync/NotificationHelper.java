/*
 * Provides static helpers: building a Notification across API levels, cancelling the notification
 * with id 1, matching a VK request against a section and method name, and fetching the
 * NotificationManager.
 */
package ua.talrelix.social.vkbackup.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

@SuppressWarnings("deprecation")
public final class NotificationHelper {

    public static Notification buildNotification(Notification.Builder builder) {
        // Builder.build() exists only from API 16 (Jelly Bean); older devices use the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return builder.getNotification();
        }
        return builder.build();
    }

    public static void cancelNotification(Context context) {
        // A null context is ignored; only the notification with id 1 is cancelled.
        if (context != null) {
            NotificationManager manager = getNotificationManager(context);
            manager.cancel(1);
        }
    }

    public static boolean matchesFullName(com.vk.sdk.api.VKRequest request,
                                          String section, String method) {
        // Locale.US keeps the format independent of the device locale. For example, "Photos",
        // "get" gives "Photos.get", which matches the request for "photos.get".
        String name = String.format(Locale.US, "%s.%s", section, method);
        return request.methodName.equalsIgnoreCase(name);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
