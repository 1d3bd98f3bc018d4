/*
 * Handles the audio-list-loaded broadcast for one AlbumAudioListFragment. It reveals the list,
 * turns a one-time RE_DOWNLOAD mode back into ALL, and installs or updates the AudioListAdapter.
 * It then restores each row's check mark from AudioSelection and refreshes the menu.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import ua.talrelix.social.vkbackup.db.dao.AudioEntity;
import ua.talrelix.social.vkbackup.model.AudioList;
import ua.talrelix.social.vkbackup.model.AudioListMode;
import ua.talrelix.social.vkbackup.model.AudioSelection;
import ua.talrelix.social.vkbackup.ui.adapter.AudioListAdapter;

final class AudioListLoadReceiver extends BroadcastReceiver {

    final AlbumAudioListFragment fragment;

    AudioListLoadReceiver(final AlbumAudioListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("AUDIO_LIST_LOAD_FINISHED_ACTION".equals(intent.getAction())) {
            // The result is null when the extra is missing, which the empty-list branch below
            // handles.
            AudioList list = (AudioList) intent.getParcelableExtra("AUDIO_LIST_EXTRA_KEY");
            fragment.setListShown(true);

            // RE_DOWNLOAD applies to a single load; switching the id to ALL makes later reloads,
            // such as one after reconnecting, load all tracks.
            if (AudioListMode.fromValue(fragment.getAlbumId()) == AudioListMode.RE_DOWNLOAD) {
                AlbumAudioListFragment.setAlbumId(fragment, AudioListMode.ALL.value);
            }

            // For a null or empty result, a new adapter with an empty AudioList replaces any old
            // rows, so the fragment's empty text is shown.
            if (list == null || list.audioIds.isEmpty()) {
                AudioListAdapter emptyListAdapter = new AudioListAdapter();
                emptyListAdapter.setAudioList(new AudioList());
                fragment.setListAdapter(emptyListAdapter);
            } else {
                ListAdapter adapter = fragment.getListAdapter();
                AudioListAdapter result;
                // An existing AudioListAdapter is reused and only given the new list.
                if (adapter instanceof AudioListAdapter) {
                    result = (AudioListAdapter)adapter;
                } else {
                    result = new AudioListAdapter();
                    fragment.setListAdapter(result);
                }
                result.setAudioList(list);

                ListView listView = fragment.getListView();
                // ListView check marks are stored by position, and a new list can move tracks to
                // other positions, so each row is checked again from AudioSelection by track id.
                for (int i = 0; i < result.getCount(); i++) {
                    Object next = result.getItem(i);
                    if (next instanceof AudioEntity) {
                        listView.setItemChecked(i, AudioSelection.isSelected(((AudioEntity)next).id.longValue()));
                    }
                }
            }
            fragment.invalidateMenu();
        }
    }
}
