/*
 * Exercises the two queues together. RequestQueueThread runs VK API requests by priority, and
 * DownloadQueue downloads files from the local server into a fresh directory under Pictures. setUp
 * launches the app, signs in, and waits for the profile to show and the download queue to drain;
 * tearDown stops the host. Tests take requests offline on their own or the whole device offline,
 * read the queues' counters and running flag, and check the notifications kept by
 * NotificationHistory: id 1 for downloads, 2 for request processing and 3 for low storage.
 */
package ua.talrelix.social.vkbackup.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.Menu;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.methods.VKApiPhotos;
import com.vk.sdk.util.VKUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.AppHost;
import ua.talrelix.social.vkbackup.NotificationHistory;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationHistory.class)
public class QueuesTest {
    private AppHost host;
    private MainActivity activity;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The history is static, so entries from earlier tests are removed before this test posts
        // any.
        NotificationHistory.titles.clear();
        host = new AppHost(AppHost.SAMPLE);
        activity = AppHost.launch().get();
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));
        // Anything queued during sign-in must drain first, so the queue sizes checked later count
        // only this test's entries.
        AppHost.waitFor(() -> DownloadQueue.getQueueSize() == 0);
        // The nanoTime suffix gives each test its own directory, so no file from an earlier run is
        // already present.
        dir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "queue" + System.nanoTime());
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private String file(String name) {
        // Address of a file that the local server serves by name.
        return host.server.url() + "/files/" + name;
    }

    /**
     * Offline for requests only: the download worker goes by the last connectivity broadcast.
     */
    private static void requestsOffline(boolean offline) {
        ConnectivityManager manager = (ConnectivityManager) AppEnvironment.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (offline) {
            // Clears the system network without a broadcast, so
            // FilesDownloadingStatReceiver.connected keeps its value. Going back online uses
            // setOnline, which also broadcasts.
            shadowOf(manager).setActiveNetworkInfo(null);
        } else {
            AppHost.setOnline(true);
        }
    }

    /**
     * Appends its name when its request completes, so done shows the order of completion.
     */
    private static class Recorder extends VKRequestListener {
        final List<String> done;
        final String name;

        Recorder(List<String> done, String name) {
            this.done = done;
            this.name = name;
        }

        @Override
        public void onComplete(VKResponse response) {
            done.add(name);
        }
    }

    @Test
    public void requestsRunByPriorityAndNameTheAlbumTheyFetch() {
        // Stored with album id 11 and owner 100, which match the normal request's album_id and
        // owner_id, so its title can appear in that request's processing notification.
        PhotoAlbum album = new PhotoAlbum(null, 11L, 1101L, 100L, "Summer in Lviv", null, null, null, 3, true, 0, 0, null);
        DatabaseHolder.getSession(activity).photoAlbumDao.insert(album);
        List<String> done = new ArrayList<>();
        requestsOffline(true);
        RequestQueueThread.enqueueLowPriority(new VKApiPhotos().getAlbums(0L), new Recorder(done, "low"));
        RequestQueueThread.enqueue(new VKApiPhotos().prepareRequest("get", VKUtil.paramsFrom("owner_id", 100L,
                "album_id", 11L), VKRequest.HttpMethod.GET, com.vk.sdk.api.model.VKPhotoArray.class), new Recorder(done, "normal"));
        RequestQueueThread.enqueueHighPriority(new VKApiPhotos().getUserPhotos(0, 1), new Recorder(done, "high"));
        // The immediate request skips the queue and completes while requests are offline; the
        // other three stay pending.
        RequestQueueThread.executeImmediately(new VKApiPhotos().getAlbums(0L), new Recorder(done, "immediate"));
        AppHost.waitFor(() -> done.size() == 1);
        assertEquals(3, RequestQueueThread.countPending());

        requestsOffline(false);
        AppHost.waitFor(() -> done.size() == 4);
        // dispatched in that order, each after its processing notification
        List<String> processing = new ArrayList<>();
        for (String title : NotificationHistory.titles) {
            if (title.startsWith("2: ")) {
                processing.add(title);
            }
        }
        // Each title counts the requests pending at dispatch: 3 when the high one goes, with no
        // text; 2 for the normal one, naming the stored album; 1 for the low albums request.
        assertEquals("[2: Processing: 3 | null, 2: Processing: 2 | Getting album information: Summer in Lviv,"
                + " 2: Processing: 1 | Retrieving albums information]", processing.toString());
        assertEquals(0, RequestQueueThread.countPending());
    }

    /**
     * A low request that, as the worker dispatches it, has a high one queued, after the queue is
     * emptied when clear is set.
     */
    private static List<String> queueWhileAnotherRuns(boolean clear) throws Exception {
        // The overriding request does its queue work at the moment the worker executes it, so
        // enqueueing and clearing race a dispatch.
        List<String> done = new ArrayList<>();
        VKRequest low = new VKRequest("photos.getAlbums", VKUtil.paramsFrom("owner_id", 100L), VKRequest.HttpMethod.GET,
                com.vk.sdk.api.model.VKPhotoAlbumArray.class) {
            @Override
            public void executeWithListener(VKRequestListener listener) {
                if (clear) {
                    RequestQueueThread.clearQueue();
                }
                RequestQueueThread.enqueueHighPriority(new VKApiPhotos().getUserPhotos(0, 1), new Recorder(done, "high"));
                super.executeWithListener(listener);
            }
        };
        RequestQueueThread.enqueueLowPriority(low, new Recorder(done, "low"));
        // Both requests must finish with nothing pending. Sorting afterwards leaves only which
        // requests ran and how often.
        AppHost.waitFor(() -> done.size() >= 2 && RequestQueueThread.countPending() == 0);
        // time for a second worker to run it again
        Thread.sleep(500);
        AppHost.idle();
        java.util.Collections.sort(done);
        return done;
    }

    @Test
    public void requestsQueuedWhileAnotherRunsEachRunOnce() throws Exception {
        // Exactly one high and one low means neither ran twice nor was dropped, whether or not the
        // queue was emptied during dispatch.
        assertEquals("[high, low]", queueWhileAnotherRuns(false).toString());
        assertEquals("[high, low]", queueWhileAnotherRuns(true).toString());
    }

    @Test
    public void downloadsGoByTheSystemNetworkBeforeAnyBroadcastAndDropRefusedFiles() throws Exception {
        // a new process, online, before any connectivity broadcast
        AppHost.resetProcess();
        // missing.jpg never becomes a file, yet the queue still empties, so a refused download is
        // dropped instead of holding up a.jpg.
        DownloadQueue.enqueueFile(file("missing.jpg"), dir, "missing.jpg");
        DownloadQueue.enqueueFile(file("p1101_x.jpg"), dir, "a.jpg");
        AppHost.waitFor(() -> new File(dir, "a.jpg").exists() && DownloadQueue.getQueueSize() == 0);
        assertFalse(new File(dir, "missing.jpg").exists());
    }

    @Test
    public void prioritizedDownloadsGoFirstAndRegularOnesWaitForRequests() {
        requestsOffline(true);
        // A normal request that stays pending while requests are offline; its listener does
        // nothing.
        RequestQueueThread.enqueue(new VKApiPhotos().getAlbums(0L), new VKRequestListener() {
        });
        DownloadQueue.enqueueFile(file("p1101_x.jpg"), dir, "regular.jpg");
        DownloadQueue.enqueuePriorityFile(file("p1101_s.jpg"), dir, "cover.jpg");
        // With a request pending, only the prioritized cover downloads. The regular file stays
        // queued, so the size is 1.
        AppHost.waitFor(() -> new File(dir, "cover.jpg").exists() && DownloadQueue.getQueueSize() == 1);
        assertFalse(new File(dir, "regular.jpg").exists());

        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // While requests are pending, the menu offers to stop them but not to stop downloads.
        assertTrue(menu.findItem(R.id.stop_processing).isVisible());
        assertFalse(menu.findItem(R.id.stop_downloads).isVisible());

        // Stopping processing empties the request queue, which lets the waiting regular download
        // go ahead. Its notification shows one file remaining and the path relative to external
        // storage.
        activity.onOptionsItemSelected(menu.findItem(R.id.stop_processing));
        assertEquals(0, RequestQueueThread.countPending());
        AppHost.waitFor(() -> new File(dir, "regular.jpg").exists());
        assertTrue(NotificationHistory.titles.contains("1: Files remaining: 1 | /Pictures/" + dir.getName() + "/regular.jpg"));
    }

    @Test
    public void queueWaitsOfflineAndResumesOnConnectivityOrStorage() throws Exception {
        // The offline broadcast makes the worker end with the file still queued.
        AppHost.setOnline(false);
        DownloadQueue.enqueueFile(file("p1101_x.jpg"), dir, "a.jpg");
        AppHost.waitFor(() -> !DownloadQueue.running);
        // A new process still finds the entry, since the download queue is kept in the database.
        AppHost.resetProcess();
        assertEquals(1, DownloadQueue.getQueueSize());

        // The online broadcast alone restarts the worker.
        AppHost.setOnline(true);
        AppHost.waitFor(() -> new File(dir, "a.jpg").exists() && DownloadQueue.getQueueSize() == 0);

        // 10 free blocks, against 500000 in the constructor, are too few for the next file, so the
        // worker posts notification 3 and stops.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        DownloadQueue.enqueueFile(file("p1102_x.jpg"), dir, "b.jpg");
        AppHost.waitFor(() -> NotificationHistory.titles.contains(
                "3: Not enough storage space | Downloads stopped: free some space."));
        AppHost.waitFor(() -> !DownloadQueue.running);
        assertFalse(new File(dir, "b.jpg").exists());

        // Space is restored and ACTION_DEVICE_STORAGE_OK is broadcast, after which the queued
        // b.jpg downloads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        activity.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        AppHost.waitFor(() -> new File(dir, "b.jpg").exists());
    }

    @Test
    public void presentFilesAreSkippedAndStopDownloadsKeepsPrioritizedOnes() throws Exception {
        dir.mkdirs();
        new File(dir, "present.jpg").createNewFile();
        // A destination file that already exists is not queued at all; the queue size is checked
        // right after the call.
        DownloadQueue.enqueueFile(file("p1101_x.jpg"), dir, "present.jpg");
        assertEquals(0, DownloadQueue.getQueueSize());

        AppHost.setOnline(false);
        Map<String, String> files = new HashMap<>();
        files.put(file("p1101_x.jpg"), "one.jpg");
        files.put(file("p1102_x.jpg"), "two.jpg");
        // Offline, so these stay queued: two regular entries from the map plus one prioritized
        // entry.
        DownloadQueue.enqueueFiles(dir, files);
        DownloadQueue.enqueuePriorityFile(file("p1101_s.jpg"), dir, "cover.jpg");
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.stop_downloads).isVisible());

        // Stop downloads removes the regular entries and keeps the prioritized cover, leaving 1.
        activity.onOptionsItemSelected(menu.findItem(R.id.stop_downloads));
        assertEquals(1, DownloadQueue.getQueueSize());
    }
}
