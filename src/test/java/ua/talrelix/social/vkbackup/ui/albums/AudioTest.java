/*
 * Drives the audio screens of the running app: the list of albums and tracks, and album filtering.
 * It also covers selecting and downloading tracks into album folders, playing a track remotely or
 * from a downloaded file, the empty state, and reload on reconnect. openAudio signs in on a given
 * account file and opens the audio screen. shown and track then reach into the fragment in
 * R.id.fragment_view and its rows, and tearDown stops the host.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.AppHost;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioDao;
import ua.talrelix.social.vkbackup.model.AudioSelection;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.view.AudioListItem;

/**
 * The tall screen qualifier lets the ListView lay out every row at once, which track() relies on
 * because it only sees rows that exist as child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AudioTest {
    private AppHost host;
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * Sets both the host and activity fields, which the other helpers and tearDown use.
     */
    private void openAudio(File account) throws Exception {
        host = new AppHost(account);
        activity = AppHost.launch().get();
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));
        AppHost.clickText(activity, "Backup audio");
    }

    private AlbumAudioListFragment shown() {
        return (AlbumAudioListFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_view);
    }

    /**
     * Searches only the rows the ListView has created as child views and fails the test with an
     * AssertionError when none carries the title.
     */
    private AudioListItem track(String title) {
        ListView list = shown().getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            if (view instanceof AudioListItem
                    && title.contentEquals(((TextView) view.findViewById(R.id.title)).getText())) {
                return (AudioListItem) view;
            }
        }
        throw new AssertionError("no track " + title);
    }

    @Test
    public void audioListShowsAlbumsWithTracksThenEveryTrack() throws Exception {
        openAudio(AppHost.SAMPLE);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Vesnianka"));

        // Three album headers come first, then one row per track made of the play label, artist,
        // title and padded duration: 3 + 4 × 4 = 19 texts, with the album-less track last.
        assertEquals(Arrays.asList("Rock", "Jazz", "Not in any album",
                        "Play", "Dnipro Waves", "Morning Tram", "03:05", "Play", "Dnipro Waves", "Kashtany", "03:32",
                        "Play", "Andriy Sokil Trio", "Blue Podil", "05:01", "Play", "Marichka", "Vesnianka", "02:22"),
                AppHost.texts(activity).subList(0, 19));
        // the loaded list goes to this app's receivers only
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            // Only intents with this action are checked, and each must be restricted to this app's
            // package.
            if ("AUDIO_LIST_LOAD_FINISHED_ACTION".equals(sent.getAction())) {
                assertEquals(activity.getPackageName(), sent.getPackage());
            }
        }

        // Opening "Rock" narrows the adapter to its two tracks and hides the track without an
        // album.
        AppHost.clickText(activity, "Rock");
        AppHost.waitFor(() -> shown().getListAdapter() != null && shown().getListAdapter().getCount() == 2);
        assertTrue(AppHost.texts(activity).containsAll(Arrays.asList("Morning Tram", "Kashtany")));
        assertFalse(AppHost.texts(activity).contains("Vesnianka"));

        // Popping back returns to the full list; "Not in any album" then shows only the one
        // album-less track.
        activity.getFragmentManager().popBackStackImmediate();
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Not in any album"));
        AppHost.clickText(activity, "Not in any album");
        AppHost.waitFor(() -> shown().getListAdapter() != null && shown().getListAdapter().getCount() == 1);
        assertTrue(AppHost.texts(activity).contains("Vesnianka"));
    }

    @Test
    public void selectedTracksDownloadIntoTheirAlbumFoldersAndShowDownloaded() throws Exception {
        openAudio(AppHost.SAMPLE);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Vesnianka"));

        // Select-all checks all four tracks; starting the download clears the selection.
        shown().onOptionsItemSelected(new RoboMenuItem(android.R.id.selectAll));
        assertEquals(4, AudioSelection.getSelectedCount());
        assertTrue(track("Kashtany").isChecked());
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.start_downloading));

        assertEquals(0, AudioSelection.getSelectedCount());
        // Tracks in an album go into a folder named after it, the others straight into "VK
        // Backup", each named "artist - title.mp3".
        File music = new File(AppEnvironment.musicDir, "VK Backup");
        AppHost.waitFor(() -> new File(music, "Rock/Dnipro Waves - Kashtany.mp3").exists()
                && new File(music, "Jazz/Andriy Sokil Trio - Blue Podil.mp3").exists()
                && new File(music, "Marichka - Vesnianka.mp3").exists()
                && new File(music, "Rock/Dnipro Waves - Morning Tram.mp3").exists());
        // Index 2 of getCompoundDrawables is the right drawable; the duration gains one once the
        // track's file is downloaded.
        AppHost.waitFor(() -> ((TextView) track("Vesnianka").findViewById(R.id.duration))
                .getCompoundDrawables()[2] != null);
    }

    @Test
    public void playOpensThePlayerOrToastsWithoutOne() throws Exception {
        openAudio(AppHost.SAMPLE);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Vesnianka"));

        // With no app able to play audio, the click only shows the can-not-play toast.
        track("Vesnianka").findViewById(R.id.play_button).performClick();
        assertEquals(activity.getString(R.string.can_not_play_music_message), ShadowToast.getTextOfLatestToast());

        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("audio/*");
        filter.addDataScheme("http");
        filter.addDataScheme("file");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player, filter);

        track("Vesnianka").findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/*", play.getType());
        assertTrue(play.getData().toString().endsWith("/files/t7004.mp3"));

        // Once the file exists at the album-less download path, play opens it by path with type
        // audio/mp3; the file is removed afterwards.
        File file = new File(AppEnvironment.musicDir, "VK Backup/Marichka - Vesnianka.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        track("Vesnianka").findViewById(R.id.play_button).performClick();
        play = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/mp3", play.getType());
        assertEquals(file.getAbsolutePath(), play.getData().getPath());
        file.delete();
    }

    @Test
    public void accountWithoutTracksShowsTheEmptyText() throws Exception {
        File account = File.createTempFile("account", ".json", AppHost.SAMPLE.getParentFile());
        account.deleteOnExit();
        String sample = new String(Files.readAllBytes(AppHost.SAMPLE.toPath()), StandardCharsets.UTF_8);
        // The regex empties the first audios array of the copy, so the account has no tracks.
        Files.write(account.toPath(), sample.replaceFirst("\"audios\": \\[[^]]*]", "\"audios\": []")
                .getBytes(StandardCharsets.UTF_8));
        openAudio(account);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("No audio tracks were found"));
        account.delete();
    }

    @Test
    public void audioListReloadsWhenTheNetworkComesBack() throws Exception {
        openAudio(AppHost.SAMPLE);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Vesnianka"));
        // The track is deleted from the database only; the list keeps showing it until a reload
        // reads the database again.
        DatabaseHolder.getSession(activity).audioDao.deleteInTx(DatabaseHolder.getSession(activity)
                .audioDao.queryBuilder().where(AudioDao.Properties.Title.eq("Vesnianka")).list());

        // Dropping and restoring the network must trigger that reload, leaving the other tracks in
        // place and the deleted one gone.
        AppHost.setOnline(false);
        AppHost.setOnline(true);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Blue Podil")
                && !AppHost.texts(activity).contains("Vesnianka"));
    }
}
