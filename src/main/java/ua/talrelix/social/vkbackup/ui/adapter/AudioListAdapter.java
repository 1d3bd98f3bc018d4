/*
 * Shows an AudioList as one flat list: album ids first, then audio ids. Each position loads its
 * entity from the database only when it is asked for. Albums render as a plain text row and audio
 * entries as AudioListItem views, which gives two view types. setAudioList swaps the list and
 * refreshes, and with no list the count is zero.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbum;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;
import ua.talrelix.social.vkbackup.model.AudioList;
import ua.talrelix.social.vkbackup.ui.view.AudioListItem;

public final class AudioListAdapter extends BaseAdapter {

    private final ua.talrelix.social.vkbackup.db.dao.DaoSession daoSession;
    /**
     * Holds ids only, so each getItem, getItemId, getItemViewType and getView call loads from the
     * DAO again.
     */
    private AudioList audioList;

    public AudioListAdapter() {
        audioList = null;
        daoSession = DatabaseHolder.getSession(AppEnvironment.getAppContext());
    }

    public final void setAudioList(AudioList audioList) {
        this.audioList = audioList;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Example: 2 album ids and 3 audio ids give 5 rows.
        return audioList == null ? 0 : audioList.albumIds.size() + audioList.audioIds.size();
    }

    @Override
    public final Object getItem(int position) {
        Object entity;
        // Positions below the album count map to albums, and the rest shift down by that count.
        // With 2 albums, position 3 reads audioIds index 1.
        if (position < audioList.albumIds.size()) {
            Long id = audioList.albumIds.get(position);
            // greenDAO load returns null when no row has this id, which getView handles
            // separately.
            entity = daoSession.audioAlbumDao.load(id);
        } else {
            Long id = audioList.audioIds.get(position - audioList.albumIds.size());
            entity = daoSession.audioDao.load(id);
        }
        return entity;
    }

    @Override
    public final long getItemId(int position) {
        Object item = getItem(position);
        // Stays 0 when the item is null or of neither type.
        long id = 0L;
        if (item instanceof AudioEntity) {
            AudioEntity audio = (AudioEntity) item;
            id = audio.id;
        } else if (item instanceof AudioAlbum) {
            AudioAlbum album = (AudioAlbum) item;
            id = album.id;
        }
        return id;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is an album row; audio entries and null items are type 1, which matches the audio
        // layout inflated for a null item.
        return getItem(position) instanceof AudioAlbum ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // A null item is logged and matches neither branch, so convertView is returned as passed,
        // or an empty row of its view type when none was passed.
        if (item == null) {
            Log.e(getClass().getName(), "item is null!!!!!" + position, new Exception());
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .audio_list_item_view, parent, false);
        }
        if (item instanceof AudioEntity) {
            AudioListItem audioEntity;
            AudioEntity audio = (AudioEntity) item;
            // A recycled view is reused only when it is already an AudioListItem; otherwise the
            // audio layout is inflated.
            if (convertView instanceof AudioListItem)
                audioEntity = (AudioListItem) convertView;
            else {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                audioEntity = (AudioListItem) li.inflate(R.layout.audio_list_item_view, parent, false);
            }

            audioEntity.setupView(audio);
            convertView = audioEntity;
        } else if (item instanceof AudioAlbum) {
            AudioAlbum album = (AudioAlbum) item;
            // Any recycled view is reused here, relying on view type 0 recycling only album text
            // rows.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout
                        .simple_list_item_1, parent, false);
            View textView = convertView.findViewById(android.R.id.text1);
            // The text is set only when text1 is a TextView; otherwise the row keeps whatever it
            // showed.
            if (textView instanceof TextView)
                ((TextView) textView).setText(album.title);
        }
        return convertView;
    }
}
