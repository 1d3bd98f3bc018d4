/*
 * Turns VK names into file-system-safe names and album paths, boxes id arrays for queries,
 * requests media scans, checks free external space and debuggable builds, builds an AdMob request
 * from location and the stored current user, and keeps a flag for showing the current user's
 * photos. buildAdRequest and the preference methods read the context from AppEnvironment, so it
 * must be set first.
 */
package ua.talrelix.social.vkbackup.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.User;

/**
 * Utilities for sdcard related tasks like {@link StorageUtils#buildAlbumPath(PhotoAlbum, User, String)}
 * {@link StorageUtils#hasFreeSpace()} and others.
 *
 */
public final class StorageUtils {

    /**
     * A name counts as safe only when every character is a word character or one of % + , space .
     * = _ -.
     */
    private static final Pattern safeNamePattern = Pattern.compile("[\\w%+, .=_-]+");

    public static final Pattern dotPattern = Pattern.compile("\\.");

    public static long getZeroSize() {
        return 0;
    }

    /**
     * Makes a VK name usable as a file name.
     *
     * @param name a name taken from VK
     * @return name with file separators replaced by spaces and unsafe characters dropped
     */
    public static String sanitizeFileName(String name) {
        // Empty or null input gives ""; otherwise separators become spaces, so a name cannot add
        // directory levels, and if the result is still unsafe every disallowed character is
        // dropped. The result can be empty, as for "???".
        String result;
        if (TextUtils.isEmpty(name)) {
            result = "";
        } else {
            String fileName = name.replace(File.separatorChar, ' '); // replace file separators with spaces
            String sanitizedBody = fileName;
            if (!isSafeName(sanitizedBody)) {
                StringBuilder builder = new StringBuilder();
                // Since builder only ever holds safe characters, builder plus c matches exactly
                // when c is safe. Example: "AC/DC: Live!" becomes "AC DC: Live!", then "AC DC
                // Live".
                for (char c : sanitizedBody.toCharArray()) {
                    StringBuilder tempBuilder = new StringBuilder(builder.toString());
                    tempBuilder.append(c);
                    if (isSafeName(tempBuilder.toString())) {
                        builder.append(c);
                    }
                }
                // Trimming happens only here, so a name that was safe as a whole keeps its outer
                // spaces.
                sanitizedBody = builder.toString().trim();
            }
            result = sanitizedBody;
        }
        return result;
    }

    /**
     * Builds path for VK photo album.
     *
     * @param photoAlbum photo album
     * @param currentUser current user
     * @param albumPathRoot root directory
     * @return string representation of photo album's path
     */
    public static String buildAlbumPath(PhotoAlbum photoAlbum, User currentUser, String albumPathRoot) {
        String path;
        if (photoAlbum == null) {
            path = null;
        } else {
            String albumDirectoryName = StorageUtils.sanitizeFileName(photoAlbum.title);

            // The root is prefixed only with a current user, a thumbId other than -2147483648, a
            // user id differing from the album's date field and a non-empty root. Example: title
            // "Trip/2015" with root "Friends" gives "Friends/Trip 2015", otherwise "Trip 2015".
            if (currentUser == null || photoAlbum.thumbId == -2147483648L ||
                    currentUser.userId.equals(photoAlbum.date) || TextUtils.isEmpty(albumPathRoot)) {
                path = albumDirectoryName;
            } else {
                path = albumPathRoot + File.separator + albumDirectoryName;
            }
        }
        return path;
    }

    public static ArrayList<Long> toLongList(long[] items) {
        ArrayList<Long> list = new ArrayList<>(items.length);
        for (long item : items) {
            list.add(item);
        }
        return list;
    }

    public static void scanMediaFiles(Context context, String[] filePaths) {
        MediaScannerConnection.scanFile(context, filePaths, null, null);
    }

    /**
     * Checks whether external storage has more than 100 MB free.
     *
     * @return <b>true</b> if free space is enough, <b>false</b> otherwise
     */
    public static boolean hasFreeSpace() {
        // Starts as true, so a missing external storage directory reports enough space.
        boolean hasFreeSpace = true;
        StatFs stats = null;
        File externalPath = Environment.getExternalStorageDirectory();
        if (externalPath != null) {
            stats = new StatFs(externalPath.getPath());
        }
        if (stats != null) {
            // getFreeBytes exists from API 18; before that, the product is computed in long
            // because 1,000,000 blocks of 4096 bytes give 4,096,000,000, above the int maximum.
            long bytesAvailable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ?
                    stats.getFreeBytes() : (long) stats.getFreeBlocks() * stats.getBlockSize();
            // The limit is 104,857,600 bytes; exactly that amount counts as too little.
            hasFreeSpace = bytesAvailable > 100 * 1024 * 1024;
        }
        return hasFreeSpace;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ==
                ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private static boolean isSafeName(String name) {
        return safeNamePattern.matcher(name).matches();
    }

    @SuppressWarnings("deprecation")
    public static AdRequest buildAdRequest() {
        Context context = AppEnvironment.getAppContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The passive provider returns a fix already obtained elsewhere without starting a
        // location request; null leaves the request without a location.
        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        AdRequest.Builder builder = new AdRequest.Builder();
        if (location != null) {
            builder.setLocation(location);
        }

        User currentUser = PhotoSync.getCurrentUser(context);
        if (currentUser != null) {
            try {
                // Parses dates such as "15.3.1990"; a value that doesn't fit, like one without a
                // year, lands in the catch, which sets a fixed birthday.
                Date birthDate = new SimpleDateFormat("dd.M.yyyy").parse(currentUser.birthDate);
                builder.setBirthday(birthDate);
            } catch (ParseException e) {
                e.printStackTrace();
                Calendar calendar = Calendar.getInstance();
                int newYear = 1900 + 95;
                int birthMonth = 4;
                calendar.set(newYear, birthMonth, 20);
                builder.setBirthday(calendar.getTime());
            }

            int gender = 1;
            // Only sex 1 yields gender 2; every other value, including 0 and values above 2,
            // yields 1.
            if (currentUser.sex != 0 && currentUser.sex.intValue() <= 2) {
                gender = currentUser.sex == 1 ? 2 : 1;
            }
            builder.setGender(gender);
        }

        return builder.build();
    }

    /**
     * Remembers that the photos of the current user should be shown.
     */
    public static void setNeedsToShowPhotosOfMe() {
        // Only ever writes true; nothing in this class clears the flag.
        Context context = AppEnvironment.getAppContext();
        context.getSharedPreferences((String) null, Context.MODE_PRIVATE).edit()
                .putBoolean("NEEDS_TO_SHOW_PHOTOS_OF_ME", true).commit();
    }

    /**
     * Checks whether the photos of the current user should be shown.
     * @return <b>true</b> if the flag is remembered, <b>false</b> otherwise
     */
    public static boolean needsToShowPhotosOfMe() {
        Context context = AppEnvironment.getAppContext();
        return context.getSharedPreferences((String) null, Context.MODE_PRIVATE).
                getBoolean("NEEDS_TO_SHOW_PHOTOS_OF_ME", false);
    }
}
