/*
 * Builds an AudioList of album ids and audio row ids from the local database, on a loader
 * background thread, for the album or mode encoded in albumId. In the re-download mode it first
 * wipes the audio and album tables and inserts a placeholder album for tracks outside any album.
 * It then starts two VK requests, the track list and the paged album list, each with its own
 * AlbumAudioCallback, and blocks, polling both finished flags, before reading the refreshed
 * tables. Every other mode reads the database as it stands.
 */
package ua.talrelix.social.vkbackup.ui.audio.loader;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.SystemClock;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.methods.VKApiAudio;
import com.vk.sdk.api.model.VKAudioArray;

import java.util.ArrayList;
import java.util.List;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbum;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.AudioDao;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.model.AudioList;
import ua.talrelix.social.vkbackup.model.AudioListMode;
import ua.talrelix.social.vkbackup.sync.IdGenerator;

/**
 * Загрузчик списка аудио в отдельном потоке.
 */
public final class AudioListLoader extends AsyncTaskLoader {

    /**
     * Assigned once at class load from IdGenerator, and AudioListLoaderCallbacks compares incoming
     * loader ids against it.
     */
    public static final Integer LOADER_ID = IdGenerator.nextId();

    private final AudioListMode listType;
    private long albumId;

    public AudioListLoader(Context context, long albumId) {
        super(context);
        this.albumId = albumId;
        // The mode is derived from albumId once, while albumId itself is still used as the album
        // filter and as the album_id request parameter.
        this.listType = AudioListMode.fromValue(albumId);
    }

    private void fillAudioList(AudioList list, DaoSession daoSession) {
        AudioDao audioDao = daoSession.audioDao;
        // total counts every audio row, not only those matching the filter, so paging runs
        // ceil(total / 100) queries: with 250 rows the steps are 0, 100 and 200, and pages past
        // the end of the filtered set return nothing.
        long total = audioDao.count();
        int stepSize = 100; //размер шага загрузки
        for (int step = 0; step < total; step += stepSize) {
            QueryBuilder queryBuilder = audioDao.queryBuilder();
            // ALBUM keeps tracks of this album and ONLY_NOT_IN_ALBUM keeps tracks whose album id
            // is 0. Any other mode applies no filter.
            if (listType == AudioListMode.ALBUM) {
                queryBuilder.where(AudioDao.Properties.AlbumId.eq(albumId));
            } else if (listType == AudioListMode.ONLY_NOT_IN_ALBUM) {
                queryBuilder.where(AudioDao.Properties.AlbumId.eq(0));
            }
            for (AudioEntity audio : (List<AudioEntity>) queryBuilder.limit(stepSize).offset(step).build().list()) {
                list.audioIds.add(audio.id);
            }
        }
    }

    private AudioList collectAudios() {
        AudioList list = new AudioList();
        DaoSession daoSession = DatabaseHolder.getSession(getContext());
        // Album ids are gathered only for ALL and RE_DOWNLOAD, so other modes return an AudioList
        // holding tracks alone.
        if (listType == AudioListMode.ALL || listType == AudioListMode.RE_DOWNLOAD) {
            AudioAlbumDao audioAlbumDao = daoSession.audioAlbumDao;
            AudioDao audioDao = daoSession.audioDao;
            AudioAlbum notInAlbum = null;
            List<AudioAlbum> albums = audioAlbumDao.loadAll();
            for (AudioAlbum album : albums) {
                // The placeholder album inserted on re-download is recognised by its count field
                // holding ONLY_NOT_IN_ALBUM.value.
                if (album.count.intValue() == AudioListMode.ONLY_NOT_IN_ALBUM.value) {
                    notInAlbum = album;
                }
                // подсчёт аудио альбома запросом SELECT COUNT(*)
                QueryBuilder countBuilder = audioDao.queryBuilder().where(AudioDao.Properties.AlbumId.eq(album.count));
                // Albums with no stored tracks are left out of the list.
                if (countBuilder.buildCount().count() > 0L) {
                    list.albumIds.add(album.id);
                }
            }
            // The placeholder's row id is appended after the loop only when some album qualified,
            // so a list with no albums stays without it.
            if (list.albumIds.size() > 0 && notInAlbum != null) {
                list.albumIds.add(notInAlbum.id);
            }
        }
        fillAudioList(list, daoSession);
        return list;
    }

    @Override
    public Object loadInBackground() {
        if (listType == AudioListMode.RE_DOWNLOAD) {
            //фоново подгружаем список альбомов аудио, от сервера
            DaoSession daoSession = DatabaseHolder.getSession(getContext());
            AudioDao audioDao = daoSession.audioDao;
            // Both tables are cleared before any request starts, so rows from an earlier load
            // never mix with the new responses.
            audioDao.deleteAll();
            AudioAlbumDao albumDao = daoSession.audioAlbumDao;
            albumDao.deleteAll();
            AudioAlbum album = new AudioAlbum();
            // This is the marker value that collectAudios looks for in count.
            album.count = (int) AudioListMode.ONLY_NOT_IN_ALBUM.value;
            album.title = getContext().getString(R.string.audios_not_added_to_any_album);
            albumDao.insertInTx(new AudioAlbum[]{album});
            ArrayList<AlbumAudioCallback> callbacks = new ArrayList<>(2);
            AlbumAudioCallback callback = new AlbumAudioCallback(getContext());
            callbacks.add(callback);
            VKApiAudio audioApi = new VKApiAudio();
            int album_id = (int) albumId;
            VKParameters params = new VKParameters();
            params.put("album_id", album_id);
            params.put("need_user", 0);
            // Asks for up to 6000 tracks in one call, and the response arrives through the first
            // callback.
            params.put("count", 6000);
            audioApi.prepareRequest("get", params, VKRequest.HttpMethod.GET, VKAudioArray.class).executeWithListener(callback);
            callback = new AlbumAudioCallback(getContext());
            callbacks.add(callback);
            new VKApiAudio().getAlbums(0).executeWithListener(callback);
            boolean finished = false;
            // Wakes every 50 ms. The ternary keeps finished true only while every callback has
            // finished, so the loop leaves once both the track request and the album paging have
            // ended by completion or error.
            while (!finished) {
                SystemClock.sleep(50);
                finished = true;
                for (AlbumAudioCallback albumAudioCallback : callbacks) {
                    finished = finished ? albumAudioCallback.finished : finished;
                }
            }
        }
        return collectAudios();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Every start forces a new background load, and no earlier result is reused.
        forceLoad();
    }
}
