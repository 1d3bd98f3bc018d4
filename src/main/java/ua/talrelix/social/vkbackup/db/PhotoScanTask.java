/*
 * Walks every stored Photo row in pages of 100 and hands each page's file paths to
 * StorageUtils.scanMediaFiles, after a 10-second delay. DbOpenHelper.onUpgrade starts it on its
 * own thread when upgrading from version 4, and it takes its DAO from the shared DatabaseHolder
 * session.
 */
package ua.talrelix.social.vkbackup.db;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.dao.Photo;
import ua.talrelix.social.vkbackup.db.dao.PhotoDao;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

final class PhotoScanTask implements Runnable {
    @Override
    public final void run() {
        SystemClock.sleep(10000);
        final Context context = AppEnvironment.getAppContext();
        final PhotoDao dao = DatabaseHolder.getSession(context).photoDao;
        int offset = 0;
        List<Photo> photos;
        // Pages through all photos 100 at a time until a page comes back empty; with 250 rows the
        // pages hold 100, 100 and 50, and the query at offset 300 ends the loop.
        while (((photos = dao.queryBuilder().offset(offset).limit(100).build().list()).size() > 0)) {
            String[] filePaths = new String[photos.size()];
            String[] mimeTypes = new String[filePaths.length];
            Arrays.fill(mimeTypes, "image/jpeg");
            int i = 0;
            for (Photo photo : photos) {
                filePaths[i] = photo.filePath;
                i++;
            }
            StorageUtils.scanMediaFiles(context, filePaths);
            offset += 100;
        }
    }
}
