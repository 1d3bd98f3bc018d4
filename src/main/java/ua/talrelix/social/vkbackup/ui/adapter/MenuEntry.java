/*
 * Lists the rows of the main menu and builds each row's view, reusing the recycled view when it
 * fits and inflating a new one otherwise. getId gives the item id that the list reports on a
 * click.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.ui.view.SimpleProfileView;

/**
 * Entries of the main menu: the profile header, then the two backups. The id of an entry is the
 * item id that AlbumsFragment.onListItemClick tells apart.
 */
public enum MenuEntry {
    /**
     * The header gets id 0 and no title resource, since getView inflates the profile layout for it
     * and never sets its text.
     */
    PROFILE(0, 0),
    ALBUMS(R.id.tracks_list_item_album, R.string.backup_albums),
    AUDIO(R.id.tracks_list_item_all_songs, R.string.backup_audio);

    private final int id;
    private final int titleRes;

    MenuEntry(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }

    public int getId() {
        return id;
    }

    /**
     * Reuses view only when it is of this entry's kind.
     */
    public View getView(View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (this == PROFILE) {
            return view instanceof SimpleProfileView ? view
                    : inflater.inflate(R.layout.profile_header, parent, false);
        }
        // A recycled row may be the header or another entry, so anything that is not a TextView is
        // replaced. The title is set on every call.
        if (!(view instanceof TextView)) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(titleRes);
        return view;
    }
}
