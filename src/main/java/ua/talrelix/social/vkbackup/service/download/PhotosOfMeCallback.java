package ua.talrelix.social.vkbackup.service.download;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.service.DownloadsIntentService;
import ua.talrelix.social.vkbackup.sync.PhotoSync;

/**
 * Callback for receiving photos of me from the server.
 */
class PhotosOfMeCallback extends VKRequestListener {

    private final ArrayList<VKApiPhoto> photos;
    private final int expectedCount;
    private final DaoSession daoSession;

    public PhotosOfMeCallback(DaoSession dao, ArrayList<VKApiPhoto> mPhotos, int count) {
        this.photos = mPhotos;
        this.expectedCount = count;
        this.daoSession = dao;
    }

    /**
     * Saves copies whose album_id is set to -2147483648L and downloads those. The originals stay
     * untouched for the save that follows in onComplete().
     */
    private void saveAndDownloadPhotos(VKPhotoArray photosWithMe) {

        final VKPhotoArray copies = new VKPhotoArray();
        for (VKApiPhoto vkPhoto : photosWithMe) {
            if (vkPhoto == null) {
                continue;
            }
            // The Parcel round trip yields a separate object, so writing album_id does not alter the
            // photo held in photosWithMe.
            final Parcel parcel = Parcel.obtain();
            vkPhoto.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            final VKApiPhoto vkPhotoCopy = new VKApiPhoto(parcel);
            // Recycled once the copy has been read back.
            parcel.recycle();
            vkPhotoCopy.album_id = Long.valueOf(-2147483648L).intValue();
            copies.add(vkPhotoCopy);
        }

        Log.v(PhotosOfMeDownloadingThread.class.getName(),
                "Saving photos with me to \"Photos of me\" album " + copies.size());
        final long[] ids = PhotoSync.savePhotos(daoSession, copies);
        Log.v(PhotosOfMeDownloadingThread.class.getName(), "Start downloading photos with me " + ids.length);
        new PhotosDownloadingThread(ids, true).start();
    }

    @Override
    public final void onComplete(VKResponse response) {
        // Other response types are ignored and add nothing toward expectedCount.
        if (response.parsedModel instanceof VKPhotoArray) {
            final VKPhotoArray photosForRespond = (VKPhotoArray) response.parsedModel;
            // Completion requires the list size to equal expectedCount exactly. Any other total
            // never saves anything.
            photos.addAll(photosForRespond);

            //checking if anything left
            if (Integer.valueOf(photos.size()).equals(expectedCount)) {
                //we have got all data, now saving all data to the database in this thread
                final ArrayList<VKApiPhoto> mPhotos = photos;
                if (mPhotos != null) {
                    Log.v(getClass().getName(),
                            "Got information about photos with me " + mPhotos.size());
                    final VKPhotoArray photosWithMe = new VKPhotoArray();
                    for (int i = 0; i < mPhotos.size(); i++) {
                        photosWithMe.add(i, mPhotos.get(i));
                    }

                    // Runs first, so the copies are saved and their download starts before the
                    // unmodified photos are saved below.
                    saveAndDownloadPhotos(photosWithMe);

                    Log.v(PhotosOfMeDownloadingThread.class.getName(), "Saving photos with me as is" + photosWithMe.size());
                    final long[] ids = PhotoSync.savePhotos(daoSession, photosWithMe);
                    Log.v(PhotosOfMeDownloadingThread.class.getName(),  "Saved photos with me as is" + ids.length);

                    //strictly saving photos IDs associated with this album and refreshing
                    //records if needed
                    PhotoSync.removePhotosNotIn(daoSession, ids, -2147483648L);

                    Context context = AppEnvironment.getAppContext();

                    // The non-null ids make DownloadsIntentService start
                    // PhotosOfMeIdsDownloadingThread, not another full refresh.
                    context.startService(DownloadsIntentService.createPhotosOfMeIntent(context, ids));
                }
            }
        }
    }
}
