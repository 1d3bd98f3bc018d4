/*
 * Turns a set of photo ids into file downloads. run loads the matching Photo rows, limited either
 * to album id -2147483648L or to every other album. For each row it either enqueues an existing
 * local file again or picks a source URL and builds a target path. The source comes first from
 * PhotoSize rows through findPhotoSourceUrl and otherwise from the row's own URL fields. Targets
 * are collected as source URL mapped to relative path. The new filePath values are written back in
 * one transaction, and the map is then handed to DownloadQueue.
 */
package ua.talrelix.social.vkbackup.service.download;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.Photo;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoSize;
import ua.talrelix.social.vkbackup.db.dao.PhotoSizeDao;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.receiver.DownloadQueue;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

/**
 * Thread for handling downloads of the photos from the server to device folders.
 */
public class PhotosDownloadingThread extends Thread {

    /**
     * A per-instance formatter used only from run, so the SimpleDateFormat is never shared between
     * threads. It formats in the device's default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    private final long[] photoIds;
    private final boolean photosOfMe;

    public PhotosDownloadingThread(long[] ids, boolean fromPhotosWithMeAlbum) {
        super(PhotosDownloadingThread.class.getSimpleName());
        photoIds = ids;
        this.photosOfMe = fromPhotosWithMeAlbum;
    }

    /**
     * Tries size types in the order W, Z, Q, P, O, Y, X, M, S and returns the first non-empty src
     * found for this photo and album. Returns null when no type has one.
     */
    private static String findPhotoSourceUrl(DaoSession daoSession, Photo photo) {
        PhotoSizeDao dao = daoSession.photoSizeDao;
        String result = null;

        photoType:
        for (char type : "WZQPOYXMS".toCharArray()) {
            // Type is compared as the character's code, so 'W' matches a stored value of 87.
            final List<PhotoSize> photoSizes = dao.queryBuilder()
                    .where(PhotoSizeDao.Properties.PhotoId.eq(photo.photoId))
                    .where(PhotoSizeDao.Properties.AlbumId.eq(photo.albumId))
                    .where(PhotoSizeDao.Properties.Type.eq(Integer.valueOf(Character.toUpperCase(type))))
                    .build().list();

            // Several rows for one type are only logged, and the first row with a non-empty src
            // still wins.
            if (photoSizes.size() > 1) {
                Log.v(PhotosDownloadingThread.class.getName(), "PhotoSizes length more then 1"
                                                                            + photoSizes.size());
            }

            for (final PhotoSize photoSize : photoSizes) {
                if (!TextUtils.isEmpty(photoSize.src)) {
                    result = photoSize.src;
                    // The labelled break leaves both loops at once, so no later type is queried
                    // after a match.
                    break photoType;
                }
            }
        }

        return result;
    }

    /**
     * Builds source URLs and target paths for the photos and schedules them to download.
     */
    @Override
    public void run() {
        DaoSession daoSession = DatabaseHolder.getSession(AppEnvironment.getAppContext());
        final PhotoDao photoDao = daoSession.photoDao;
        QueryBuilder builder = photoDao.queryBuilder();
        builder.where(PhotoDao.Properties.PhotoId.in(StorageUtils.toLongList(photoIds)));
        if (photosOfMe) {
            builder.where(PhotoDao.Properties.AlbumId.eq(Long.valueOf(-2147483648L)));
        } else {
            builder.where(PhotoDao.Properties.AlbumId.notEq(Long.valueOf(-2147483648L)));
        }
        final List<Photo> photos = builder.build().list();
        Log.v(getClass().getName(), "Starting photos downloading " + photos.size());
        final HashMap<String, String> photosToDownload = new HashMap<>();

        for (final Photo photo : photos) {
            final String photoFile = photo.filePath;
            // A file that already exists is enqueued again, with its own path as both source and
            // target and the root as folder. Its filePath is left unchanged.
            if (!TextUtils.isEmpty(photoFile) && new File(photoFile).exists()) {
                //setting downloaded file path, no folder needed
                DownloadQueue.enqueueFile(photoFile, new File("/"), photoFile);
                continue;
            }

            //otherwise download photo, by querying PhotoSizes path for the photo
            String photoSource = findPhotoSourceUrl(daoSession, photo);
            // This fallback runs when no PhotoSize row has a src. The row's URL fields are tried
            // from photo2560 down to photo75, and photoSource stays null when all of them are
            // empty.
            if (TextUtils.isEmpty(photoSource)) {
                if (!TextUtils.isEmpty(photo.photo2560)) {
                    photoSource = photo.photo2560;
                } else if (!TextUtils.isEmpty(photo.photo1280)) {
                    photoSource = photo.photo1280;
                } else if (!TextUtils.isEmpty(photo.photo807)) {
                    photoSource = photo.photo807;
                } else if (!TextUtils.isEmpty(photo.photo604)) {
                    photoSource = photo.photo604;
                } else if (!TextUtils.isEmpty(photo.photo130)) {
                    photoSource = photo.photo130;
                } else if (!TextUtils.isEmpty(photo.photo75)) {
                    photoSource = photo.photo75;
                }
            }

            final AbstractMap.SimpleEntry<String, String> photosToAdd;
            if (photoSource != null) {
                final StringBuilder localPathBuilder = new StringBuilder();
                // The relative path is built as the app name, then the optional album folder, then
                // the file name. For photoId 42 the name is the formatted date, a space and 42,
                // followed by the extension piece.
                localPathBuilder.append(AppEnvironment.getAppContext().getString(R.string.app_name))
                                                                    .append(File.separator);
                //folder to save photos
                Long photoAlbumId = photo.albumId;
                final Context context = AppEnvironment.getAppContext();
                final DaoSession session = DatabaseHolder.getSession(context);
                // The album row is looked up by the photo's albumId and is null when none exists.
                // StorageUtils.buildAlbumPath receives it together with the current user and the
                // photos-of-me title.
                final User currentUser = PhotoSync.getCurrentUser(context);
                final String photosOfMeTitle = context.getString(R.string.photos_of_me);
                //getting album information from database
                final String folder = StorageUtils.buildAlbumPath(
                        (PhotoAlbum) session.photoAlbumDao.queryBuilder()
                                .where(PhotoAlbumDao.Properties.AlbumId.eq(photoAlbumId))
                                .limit(1).build().unique(), //only getting one entry if such exist
                        currentUser,
                        photosOfMeTitle);
                // An empty folder puts the file directly under the app-name directory.
                if (!TextUtils.isEmpty(folder)) {
                    localPathBuilder.append(folder).append(File.separator);
                }

                //creating directory for the album
                final File albumDir = new File(AppEnvironment.picturesDir,
                        localPathBuilder.toString());
                // The directory is created before the file name is appended, so only the folder
                // part is made.
                if (!albumDir.exists()) {
                    albumDir.mkdirs();
                }

                //building the photo name
                localPathBuilder.append(dateFormat.format(new Date(
                        TimeUnit.SECONDS.toMillis(photo.date.longValue())))).append(' ')
                        .append(photo.photoId);

                //appending image extension
                if (!TextUtils.isEmpty(photoSource)) {
                    final String[] dots = StorageUtils.dotPattern.split(photoSource);
                    if (dots.length > 0) {
                        // The extension is the last piece left after splitting the source with
                        // StorageUtils.dotPattern.
                        localPathBuilder.append('.').append(dots[dots.length - 1]);
                    }
                }

                // filePath holds the absolute form of the same relative path that goes into the
                // map. updateInTx below saves it.
                photo.filePath = new File(AppEnvironment.picturesDir,
                        localPathBuilder.toString()).getAbsolutePath();
                photosToAdd = new AbstractMap.SimpleEntry<>(photoSource,
                        localPathBuilder.toString());
            } else {
                Log.v(PhotosDownloadingThread.class.getSimpleName(),
                        "downloadPhotos() didn't find photo src: " + photo);
                photosToAdd = null;
            }
            if (photosToAdd != null) {
                // The map is keyed by source URL, so two photos with the same source keep only the
                // later target path.
                photosToDownload.put(photosToAdd.getKey(), photosToAdd.getValue());
            }
        }

        // Writes every loaded row in one transaction, the rows skipped above included, before the
        // downloads are queued.
        photoDao.updateInTx(photos);
        DownloadQueue.enqueueFiles(AppEnvironment.picturesDir, photosToDownload);

        Log.v(getClass().getName(),  "Photos downloading scheduled " + photos.size());
    }
}
