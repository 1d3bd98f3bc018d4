/*
 * Receives VK audio API responses and writes them into the local database, serving both the track
 * list request and the paged album list request that AudioListLoader issues. A track response
 * becomes one AudioEntity per track, inserted in one transaction. An album response becomes
 * AudioAlbum rows, after which this same listener asks for the next album page. The public
 * finished flag is the only signal back to the loader, which polls it from its own thread.
 */
package ua.talrelix.social.vkbackup.ui.audio.loader;

import android.content.Context;
import android.util.Log;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.model.VKApiAudio;
import com.vk.sdk.api.model.VKApiAudioAlbum;
import com.vk.sdk.api.model.VKAudioAlbumArray;
import com.vk.sdk.api.model.VKAudioArray;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import java.util.LinkedList;
import java.util.List;

import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbum;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.AudioDao;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;

final class AlbumAudioCallback extends VKRequestListener {
    private final Context context;
    private int offset = 0;
    /**
     * Volatile because it is written on the thread that delivers VK responses and read by the
     * loader's polling loop on another thread.
     */
    public volatile boolean finished = false;

    public AlbumAudioCallback(Context context) {
        super();
        this.context = context;
    }

    private void saveAlbums(VKAudioAlbumArray array) {
        AudioAlbumDao albumDao = DatabaseHolder.getSession(context).audioAlbumDao;
        List<AudioAlbum> albums = new LinkedList<>();
        for (VKApiAudioAlbum album : (Iterable<VKApiAudioAlbum>) array) {
            AudioAlbum albumEntity = new AudioAlbum();
            albumEntity.title = album.title;
            // The album's server id goes into count, and AudioListLoader matches
            // AudioEntity.albumId against this field when it counts an album's tracks.
            albumEntity.count = album.id;
            albumEntity.ownerId = album.owner_id;
            albums.add(albumEntity);
        }
        albumDao.insertInTx(albums);
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        Log.e(getClass().getName(), error.toString());
        // An error ends loading for this listener, and nothing is saved for the failed request.
        finished = true;
    }

    @Override
    public void onComplete(VKResponse result) {
        super.onComplete(result);
        Object object = result.parsedModel;
        if (object instanceof VKAudioArray) {
            VKAudioArray audios = (VKAudioArray) object;
            AudioDao audioDao = DatabaseHolder.getSession(context).audioDao;
            List<AudioEntity> audioList = new LinkedList<>();
            for (VKApiAudio audio : (Iterable<VKApiAudio>) audios) {
                final AudioEntity audioEntity = new AudioEntity();
                audioEntity.url = audio.url;
                audioEntity.accessKey = audio.access_key;
                audioEntity.albumId = audio.album_id;
                audioEntity.artist = audio.artist;
                audioEntity.audioId = audio.id;
                audioEntity.duration = audio.duration;
                audioEntity.genre = audio.genre;
                audioEntity.lyricsId = audio.lyrics_id;
                audioEntity.ownerId = audio.owner_id;
                audioEntity.title = audio.title;
                audioList.add(audioEntity);
            }
            audioDao.insertInTx(audioList);
        } else if (object instanceof VKAudioAlbumArray) {
            VKAudioAlbumArray albums = (VKAudioAlbumArray) object;
            // An empty page ends the paging. A non-empty one is saved, offset goes up by one and
            // getAlbums is issued again with this listener, returning before finished is set.
            if (albums.size() != 0) {
                saveAlbums(albums);
                offset++;
                new com.vk.sdk.api.methods.VKApiAudio().getAlbums(offset).executeWithListener(this);
                return;
            }
        }
        // Reached after a saved track list, an empty album page or any other parsed model.
        finished = true;
    }
}
