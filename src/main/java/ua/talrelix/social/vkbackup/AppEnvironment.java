/*
 * Holds the process-wide application Context, the revoke-token preference and the public Pictures
 * and Music directories. Other classes read the context through getAppContext, which returns null
 * until setAppContext has run.
 */
package ua.talrelix.social.vkbackup;

import android.content.Context;
import android.os.Environment;

import java.io.File;

@SuppressWarnings("ALL")
public final class AppEnvironment {
    private static final Object lock = new Object();

    private static Context appContext = null;

    public static Context getAppContext() {
        synchronized (lock) {
            return appContext;
        }
    }

    /**
     * A null argument is ignored and the previous value stays; storing getApplicationContext()
     * keeps a passed-in Activity from being held.
     */
    public static void setAppContext(Context context) {
        if (context == null) {
            return;
        }
        synchronized (lock) {
            appContext = context.getApplicationContext();
        }
    }

    public static void setRevokeTokenPref(Context context, boolean value) {
        context.getSharedPreferences((String) null, 0).edit()
                .putBoolean("REVOKE_TOKEN_PREFERENCE_KEY", value).commit();
    }

    public static boolean getRevokeTokenPref(Context context) {
        // Defaults to true when the flag was never written.
        return context.getSharedPreferences((String) null, 0)
                .getBoolean("REVOKE_TOKEN_PREFERENCE_KEY", true);
    }

    private final static String picturesDirName = Environment.DIRECTORY_PICTURES;
    public final static File picturesDir = Environment.getExternalStoragePublicDirectory(picturesDirName);

    private final static String musicDirName = Environment.DIRECTORY_MUSIC;
    public final static File musicDir = Environment.getExternalStoragePublicDirectory(musicDirName);
}
