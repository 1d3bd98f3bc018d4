/*
 * Works out where a downloaded audio track lives on storage and whether it is already there.
 * buildFilePath yields a path relative to AppEnvironment.musicDir of the form app name, optional
 * album title folder, then "artist - title.mp3", looking the album up in the database by albumId;
 * fileExists resolves that path under musicDir.
 */
package ua.talrelix.social.vkbackup.sync;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbum;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;

public final class AudioFiles {

    public static String buildFilePath(Context context, AudioEntity entity) {
        String path = null;

        // Returns null for a null entity, for one with neither title nor artist, or when both
        // sanitize to empty text.
        if (entity != null && (!TextUtils.isEmpty(entity.title) || !TextUtils.isEmpty(entity.artist))) {
            StringBuilder builder = new StringBuilder();
            builder.append(StorageUtils.sanitizeFileName(entity.artist));

            if (!TextUtils.isEmpty(entity.title)) {
                // The separator follows only a non-empty artist, so artist "Queen" with title
                // "Innuendo" gives "Queen - Innuendo", while an empty artist gives just
                // "Innuendo".
                if (builder.length() > 0) {
                    builder.append(" - ");
                }
                builder.append(StorageUtils.sanitizeFileName(entity.title));
            }

            if (builder.length() > 0) {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(context.getString(R.string.app_name));
                pathBuilder.append(File.separatorChar);

                // An albumId of 0, or an album that is missing, untitled or sanitizes to empty,
                // leaves the album folder out; only the first matching row is used.
                if (entity.albumId != 0) {
                    List<AudioAlbum> albums = DatabaseHolder.getSession(context).audioAlbumDao.queryBuilder()
                            .where(AudioAlbumDao.Properties.AlbumId.eq(entity.albumId)).build().list();
                    if (albums.size() > 0) {
                        AudioAlbum entity1 = albums.get(0);
                        if (entity1 != null && !TextUtils.isEmpty(entity1.title)) {
                            String sanitized = StorageUtils.sanitizeFileName(entity1.title);
                            if (!TextUtils.isEmpty(sanitized)) {
                                pathBuilder.append(sanitized);
                                pathBuilder.append(File.separatorChar);
                            }
                        }
                    }
                }

                pathBuilder.append(builder.toString()).append(".mp3");
                path = pathBuilder.toString();
            }
        }

        return path;
    }

    public static boolean fileExists(Context context, AudioEntity entity) {
        // The relative path is resolved under AppEnvironment.musicDir. An entity with no artist
        // and no title has no path, so no file.
        String path = entity != null ? buildFilePath(context, entity) : null;
        return path != null && new File(AppEnvironment.musicDir, path).exists();
    }
}
