/*
 * Exercises photo sync against the running app: paging of album contents, which size of a photo is
 * queued and into which folder, how album folders depend on the owner, and removal of photos and
 * albums the server no longer lists. setUp writes a copy of the sample account with an extra
 * 501-photo album, then starts AppHost on that copy. It signs in and waits for the first sync to
 * settle, then inserts user 100 as the current user so owner checks have someone to compare
 * against. tearDown stops the host and deletes the copied account file.
 */
package ua.talrelix.social.vkbackup.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ua.talrelix.social.vkbackup.AppHost;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.DownloadEntity;
import ua.talrelix.social.vkbackup.db.dao.Photo;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoSize;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.receiver.DownloadQueue;
import ua.talrelix.social.vkbackup.service.download.AlbumInfoLoadingThread;
import ua.talrelix.social.vkbackup.service.download.PhotosDownloadingThread;
import ua.talrelix.social.vkbackup.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {
    private AppHost host;
    private DaoSession session;
    private File account;

    @Before
    public void setUp() throws Exception {
        // an album of 501 photos: two pages
        JSONObject data = new JSONObject(new String(Files.readAllBytes(AppHost.SAMPLE.toPath()),
                StandardCharsets.UTF_8));
        // Each photo gets a distinct id and date and exactly one size, so both the photo count and
        // the size count should come out at 501 after sync.
        JSONArray photos = new JSONArray();
        for (int i = 0; i < 501; i++) {
            photos.put(new JSONObject().put("id", 20000 + i).put("date", 1400000000 + i)
                    .put("sizes", new JSONArray().put(new JSONObject().put("type", "x")
                            .put("file", "big" + i + ".jpg").put("width", 604).put("height", 403))));
        }
        // 501 photos exceed one page of 500, so loading this album has to fetch a second page.
        data.getJSONArray("albums").put(new JSONObject().put("id", 13).put("title", "Big").put("photos", photos));
        // The copy sits beside the sample file; tearDown deletes it.
        account = File.createTempFile("account", ".json", AppHost.SAMPLE.getParentFile());
        Files.write(account.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        host = new AppHost(account);
        MainActivity activity = AppHost.launch().get();
        AppHost.signIn(activity);
        // Waiting for an empty queue as well as the profile name keeps downloads started by
        // sign-in out of the queue counts checked later.
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval")
                && DownloadQueue.getQueueSize() == 0);
        session = DatabaseHolder.getSession(activity);
        // Marks user 100 as current; albums built below with owner 100 count as own, those with
        // owner 200 as another person's.
        User user = new User();
        user.userId = 100L;
        user.isCurrentUser = true;
        session.userDao.insert(user);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        account.delete();
    }

    @Test
    public void albumPhotosComeInPagesOf500AndAreSavedOnceAllArrived() {
        session.photoAlbumDao.insert(new PhotoAlbum(null, 13L, 20000L, 100L, "Big", null, null, null, 501,
                true, 0, 0, null));
        // downloads wait: no free storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        // With storage stats reporting no room, queued downloads stay in DownloadQueue, so a queue
        // size of 501 shows every photo from both pages was queued.
        new AlbumInfoLoadingThread(new long[]{13}).start();

        AppHost.waitFor(() -> DownloadQueue.getQueueSize() == 501);
        // Both pages end up stored: 501 photo rows in album 13 and 501 size rows, one for each
        // photo's single size.
        assertEquals(501, session.photoDao.queryBuilder().where(PhotoDao.Properties.AlbumId.eq(13L)).count());
        assertEquals(501, session.photoSizeDao.count());
    }

    /**
     * Inserts a bare photo row with a fixed date and returns it, so callers can set more fields
     * and update it.
     */
    private Photo photo(long photoId, long albumId) {
        Photo photo = new Photo();
        photo.photoId = photoId;
        photo.albumId = albumId;
        photo.date = 1400000000L;
        session.photoDao.insert(photo);
        return photo;
    }

    /**
     * Stores the size type character as its int code, tied to the photo by both its photo id and
     * its album id.
     */
    private void size(Photo photo, char type, String src) {
        session.photoSizeDao.insert(new PhotoSize(null, src, 1, 1, (int) type, photo.photoId, photo.albumId));
    }

    @Test
    public void downloadsTakeTheLargestSizeElseThePhotoFieldsIntoTheAlbumFolder() {
        // Goes offline first; the test then reads the queued DownloadEntity rows rather than
        // downloaded files.
        AppHost.setOnline(false);
        session.photoAlbumDao.insert(new PhotoAlbum(null, 11L, 0L, 100L, "Summer/2014", null, null, null, 2,
                true, 0, 0, null));
        Photo sized = photo(1, 11);
        // Sizes are inserted as S, X, M, so picking X shows the choice follows the size type and
        // not the insertion order.
        size(sized, 'S', "http://host/1s.jpg");
        size(sized, 'X', "http://host/1x.jpg");
        size(sized, 'M', "http://host/1m.jpg");
        Photo plain = photo(2, 11);
        // This photo has no size rows, so the photo604 field must be chosen over photo75.
        plain.photo604 = "http://host/2-604.png";
        plain.photo75 = "http://host/2-75.png";
        session.photoDao.update(plain);

        // run() is called directly, so the thread's work finishes on the test thread before the
        // assertions.
        new PhotosDownloadingThread(new long[]{1, 2}, false).run();

        List<String> queued = new ArrayList<>();
        // Ordering by source URL gives a fixed order for the string comparison below.
        for (DownloadEntity entity : session.downloadEntityDao.queryBuilder().orderAsc(
                ua.talrelix.social.vkbackup.db.dao.DownloadEntityDao.Properties.SourceUrl).list()) {
            queued.add(entity.url + " " + new File(entity.destinationPath).getParentFile().getName());
        }
        // Both files go into "Summer 2014", the album title with its slash made a space; the photo
        // without sizes keeps the .png extension of its source in filePath.
        assertEquals("[http://host/1x.jpg Summer 2014, http://host/2-604.png Summer 2014]", queued.toString());
        assertEquals(true, session.photoDao.load(plain.id).filePath.endsWith(".png"));
    }

    @Test
    public void albumFoldersDependOnTheOwner() {
        User user = PhotoSync.getCurrentUser(RuntimeEnvironment.getApplication());
        PhotoAlbum own = new PhotoAlbum(null, 11L, 0L, 100L, "Trip/2015", null, null, null, 1, true, 0, 0, null);
        PhotoAlbum other = new PhotoAlbum(null, 77L, 0L, 200L, "Party: 2015?", null, null, null, 1, true, 0, 0, null);
        PhotoAlbum photosOfMe = new PhotoAlbum(null, -2147483648L, 0L, null, "Photos of me", null, null, null, 1, true, 0, 0, null);

        // An own album gets its sanitized title as the folder. Another owner's album nests under
        // the given photos-of-me folder, with colon and question mark dropped. The album whose id
        // is Integer.MIN_VALUE and has no owner is that folder itself, and a null album has no
        // path.
        assertEquals("Trip 2015", StorageUtils.buildAlbumPath(own, user, "Photos of me"));
        assertEquals("Photos of me/Party 2015", StorageUtils.buildAlbumPath(other, user, "Photos of me"));
        assertEquals("Photos of me", StorageUtils.buildAlbumPath(photosOfMe, user, "Photos of me"));
        assertNull(StorageUtils.buildAlbumPath(null, user, "Photos of me"));
    }

    @Test
    public void photosAndOtherOwnersAlbumsNoLongerOnTheServerAreRemoved() {
        // Photos 1 and 2 are in album 11, photo 3 in album 12.
        photo(1, 11);
        photo(2, 11);
        photo(3, 12);
        // Only album 11 is pruned against the list {1}: photo 2 goes, photo 3 in album 12 stays.
        PhotoSync.removePhotosNotIn(session, new long[]{1}, 11);
        assertEquals("[1, 3]", photoIds().toString());

        session.photoAlbumDao.insert(new PhotoAlbum(null, 11L, 0L, 100L, "own", null, null, null, 1, true, 0, 0, null));
        session.photoAlbumDao.insert(new PhotoAlbum(null, 77L, 0L, 200L, "kept", null, null, null, 1, true, 0, 0, null));
        session.photoAlbumDao.insert(new PhotoAlbum(null, 78L, 0L, 200L, "gone", null, null, null, 1, true, 0, 0, null));
        // Only other owners' albums are pruned: album 78 is dropped, 77 is kept as listed, and own
        // album 11 survives though it is absent from the list.
        PhotoSync.deleteAlbumsNotIn(new long[]{77});
        List<String> titles = new ArrayList<>();
        for (PhotoAlbum album : session.photoAlbumDao.loadAll()) {
            titles.add(album.title);
        }
        assertEquals("[own, kept]", titles.toString());
    }

    /**
     * Sorted by photo id so the list compares reliably as a string.
     */
    private List<Long> photoIds() {
        List<Long> ids = new ArrayList<>();
        for (Photo photo : session.photoDao.queryBuilder().orderAsc(PhotoDao.Properties.PhotoId).list()) {
            ids.add(photo.photoId);
        }
        return ids;
    }
}
