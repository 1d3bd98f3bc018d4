/*
 * Robolectric tests of the album backup screen, driven end to end through AppHost. setUp launches
 * MainActivity, signs in, opens "Backup albums" and waits until the three sample albums and their
 * counts show. Each test then taps albums by their text, ends the list's selection action mode
 * through reflection so the confirmation dialog can be clicked, and checks one of three things:
 * the files under the pictures folder, the stored PhotoAlbum rows or the adapter. Assertions
 * follow AppHost.waitFor calls on the expected state, and tearDown stops the host each test
 * created.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.AppHost;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.adapter.PhotoAlbumAdapter;
import ua.talrelix.social.vkbackup.ui.dialog.AlbumOptionsDialog;
import ua.talrelix.social.vkbackup.ui.dialog.AlbumSelectionDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumsTest {
    private AppHost host;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so that tearDown can stop it and the cover test can stop its server.
        host = new AppHost(AppHost.SAMPLE);
        activity = AppHost.launch().get();
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));
        AppHost.clickText(activity, "Backup albums");
        AppHost.waitFor(() -> AppHost.texts(activity).containsAll(Arrays.asList(
                "Summer in Lviv", "Karpaty", "Photos of me", "0 of 3 photos", "0 of 2 photos")));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private ListView albumList() {
        // Works only once setUp has opened the album screen; otherwise findFragmentByTag gives
        // null and the call fails with a NullPointerException.
        return ((AlbumSelectionFragment) activity.getFragmentManager()
                .findFragmentByTag(AlbumSelectionFragment.TAG)).getListView();
    }

    /**
     * Taps the albums, ends the selection and confirms the dialog.
     */
    private void backUp(String... titles) throws Exception {
        for (String title : titles) {
            AppHost.clickText(activity, title);
        }
        // AbsListView keeps the multi-choice action mode in the private field mChoiceActionMode,
        // so the test reads it by reflection to end the selection.
        Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(albumList())).finish();
        // Runs the work queued by finishing the mode before the dialog is looked up and its
        // positive button clicked.
        AppHost.idle();
        AppHost.clickDialog(activity, AlbumSelectionDialog.tag, DialogInterface.BUTTON_POSITIVE);
    }

    private static File pictures(String folder) {
        return new File(AppEnvironment.picturesDir, "VK Backup/" + folder);
    }

    /**
     * The seconds are multiplied by 1000 because Date takes milliseconds, and SimpleDateFormat
     * formats in the default time zone. For example, name(1400000100, 1101) gives that moment as
     * yyyy.MM.dd HH:mm:ss, a space, then "1101.jpg".
     */
    private static String name(long seconds, long photoId) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(seconds * 1000)) + " " + photoId + ".jpg";
    }

    /**
     * list() gives null for a folder not yet created, which counts as not downloaded; a folder
     * holding more files than expected fails too.
     */
    private static boolean downloaded(File folder, int count) {
        String[] files = folder.list();
        return files != null && files.length == count;
    }

    @Test
    public void albumListShowsCountsCoversAndKeepsTheAlbums() {
        // Both covers must be on disk before the database is read.
        AppHost.waitFor(() -> new File(activity.getExternalFilesDir("Pictures"), "p1101_s.jpg").exists()
                && new File(activity.getExternalFilesDir("Pictures"), "p1201_s.jpg").exists());
        List<PhotoAlbum> stored = DatabaseHolder.getSession(activity).photoAlbumDao.queryBuilder()
                .orderAsc(PhotoAlbumDao.Properties.AlbumId).list();
        // Rows are ordered by AlbumId, so index 0 is the album with the lowest id; its thumbId is
        // expected to be Integer.MIN_VALUE.
        assertEquals(3, stored.size());
        assertEquals(Long.valueOf(-2147483648L), stored.get(0).thumbId);
        assertEquals(Long.valueOf(11), stored.get(1).thumbId);
        assertEquals(Long.valueOf(100), stored.get(1).date);
        assertEquals(Integer.valueOf(3), stored.get(0).size);
    }

    @Test
    public void backingUpAlbumsDownloadsEveryPhotoIntoTheAlbumFolders() throws Exception {
        backUp("Summer in Lviv", "Karpaty");

        File summer = pictures("Summer in Lviv");
        // Each folder must hold exactly its album's count, 3 and 2, the totals shown as "0 of 3"
        // and "0 of 2" in setUp.
        AppHost.waitFor(() -> downloaded(summer, 3) && downloaded(pictures("Karpaty"), 2));
        assertTrue(new File(summer, name(1400000100, 1101)).exists());
        assertTrue(new File(pictures("Karpaty"), name(1410000200, 1202)).exists());
        AppHost.waitFor(() -> AppHost.texts(activity).containsAll(Arrays.asList("3 of 3 photos", "2 of 2 photos")));
    }

    @Test
    public void photosOfMeAreDownloadedAndTheirOtherAlbumsOffered() throws Exception {
        backUp("Photos of me");

        File photosOfMe = pictures("Photos of me");
        AppHost.waitFor(() -> downloaded(photosOfMe, 3));
        assertTrue(new File(photosOfMe, name(1420000000, 5001)).exists());
        // Robolectric hands receivers the base context, so the app opens MainActivity anew
        AppHost.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that was peeked above and builds a fresh
        // MainActivity from it. From here on, activity is that new instance, so titles() and the
        // dialog lookups read it.
        activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> activity.getFragmentManager().findFragmentByTag(AlbumOptionsDialog.tag) != null);
        assertTrue(((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(AlbumOptionsDialog.tag)).getDialog().isShowing());
        // titles() reads the list of the new activity, which must hold exactly this one title.
        assertEquals(Arrays.asList("Friends' party"), titles());
    }

    @Test
    public void aFailedPhotosOfMeCoverRequestIsNotRepeatedOnEachRebind() throws Exception {
        PhotoAlbumAdapter adapter = (PhotoAlbumAdapter) albumList().getAdapter();
        // Album 0 must first get a cover URL. Clearing it in memory and in the database means the
        // next load has to ask for the cover again.
        AppHost.waitFor(() -> adapter.getAlbum(0).url != null);
        adapter.getAlbum(0).url = null;
        DatabaseHolder.getSession(activity).photoAlbumDao.update(adapter.getAlbum(0));
        // With the server stopped, that request cannot succeed.
        host.server.stop();
        // the list reloads and asks for the cover, which fails
        AppHost.setOnline(false);
        AppHost.setOnline(true);
        // A one-element array, so that the anonymous observer can change the count.
        int[] changes = {0};
        for (int i = 0; i < 50; i++) {
            // The observer is added only after 25 rounds of about 20 ms, once the first failure
            // has settled. Any onChanged counted after that means the failed request keeps being
            // repeated on rebinding.
            if (i == 25) {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        changes[0]++;
                    }
                });
            }
            // Sleeping and idling alternate so that background work and the main looper both
            // progress; 50 rounds take about one second.
            Thread.sleep(20);
            AppHost.idle();
        }
        assertEquals(0, changes[0]);
    }

    private List<String> titles() {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < albumList().getAdapter().getCount(); i++) {
            titles.add(((PhotoAlbum) albumList().getAdapter().getItem(i)).title);
        }
        return titles;
    }
}
