/*
 * Checks four audio rules without launching the app: how AudioFiles turns an album, artist and
 * title into a path under the backup folder, and that AudioListAdapter still builds a row for an
 * id missing from the database. It also checks how AudioListItem formats durations and how
 * AudioListMode maps an album id to a mode. Only the path check touches the database, and it first
 * inserts the album row that the path needs.
 */
package ua.talrelix.social.vkbackup.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbum;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;
import ua.talrelix.social.vkbackup.model.AudioList;
import ua.talrelix.social.vkbackup.model.AudioListMode;
import ua.talrelix.social.vkbackup.ui.adapter.AudioListAdapter;
import ua.talrelix.social.vkbackup.ui.view.AudioListItem;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a track where only artist, title, album id and duration vary; the other constructor
     * arguments are fixed, so each assertion isolates one naming or duration rule.
     */
    private static AudioEntity track(String artist, String title, int albumId, int duration) {
        return new AudioEntity(1L, 1, 1, artist, title, duration, "http://t", null, albumId, null, null);
    }

    @Test
    public void filePathsTakeTheSanitizedAlbumArtistAndTitle() throws Exception {
        // Clears DatabaseHolder's static session through reflection, so getSession below sets one
        // up for this context instead of reusing one held from an earlier test; the album row must
        // be in that session for the path to pick up its title.
        java.lang.reflect.Field session = DatabaseHolder.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        DatabaseHolder.getSession(context).audioAlbumDao.insert(new AudioAlbum(null, 31, 100L, "Rock/Pop: Live?"));

        // Album 31 titled "Rock/Pop: Live?" becomes the folder "Rock Pop Live": the slash turns
        // into a space and the colon and question mark are dropped. "AC/DC" becomes "AC DC" the
        // same way.
        assertEquals("VK Backup" + File.separator + "Rock Pop Live" + File.separator + "AC DC - Thunder.mp3",
                AudioFiles.buildFilePath(context, track("AC/DC", "Thunder", 31, 1)));
        // With album id 0 there is no album folder; a missing artist or an empty title leaves only
        // the non-empty part to name the file.
        assertEquals("VK Backup" + File.separator + "Thunder.mp3",
                AudioFiles.buildFilePath(context, track(null, "Thunder", 0, 1)));
        assertEquals("VK Backup" + File.separator + "Band.mp3",
                AudioFiles.buildFilePath(context, track("Band", "", 0, 1)));
        // With neither title nor artist there is no path at all, and fileExists reports false for
        // such a track.
        assertNull(AudioFiles.buildFilePath(context, track("", null, 0, 1)));
        assertFalse(AudioFiles.fileExists(context, track("", null, 0, 1)));
    }

    @Test
    public void aTrackNoLongerStoredGetsAnEmptyRow() {
        AudioList list = new AudioList();
        list.audioIds.add(404L);
        AudioListAdapter adapter = new AudioListAdapter();
        adapter.setAudioList(list);
        assertNotNull(adapter.getView(0, null, new ListView(context)));
    }

    @Test
    public void durationsShowMinutesAndSecondsAndHoursPastAnHour() {
        AudioListItem item = (AudioListItem) LayoutInflater.from(context)
                .inflate(R.layout.audio_list_item_view, null);
        // 185 s is 3 min 5 s, shown as "03:05" with both fields padded; 3725 s is 1 h 2 min 5 s,
        // shown as "1:02:05" with the hour left unpadded.
        item.setupView(track("a", "b", 0, 185));
        assertEquals("03:05", ((TextView) item.findViewById(R.id.duration)).getText().toString());
        item.setupView(track("a", "b", 0, 3725));
        assertEquals("1:02:05", ((TextView) item.findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void listModeFollowsTheAlbumId() {
        // Zero, -2 and -4 name fixed modes, while a positive value such as 31 is an album id and
        // selects ALBUM.
        assertEquals(AudioListMode.ALL, AudioListMode.fromValue(0));
        assertEquals(AudioListMode.ONLY_NOT_IN_ALBUM, AudioListMode.fromValue(-2));
        assertEquals(AudioListMode.RE_DOWNLOAD, AudioListMode.fromValue(-4));
        assertEquals(AudioListMode.ALBUM, AudioListMode.fromValue(31));
    }
}
