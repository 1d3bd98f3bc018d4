/*
 * Lists every MenuEntry constant in declaration order, with each constant supplying its own id and
 * row view. Each entry gets its own view type, so a row view is only recycled for the same entry.
 * The first row is shown but cannot be selected.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class EnumListAdapter extends BaseAdapter {

    @Override
    public final int getViewTypeCount() {
        // One view type per entry; getItemViewType returns the position itself, so types run from
        // 0 to count minus 1.
        return getCount();
    }

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final int getCount() {
        return MenuEntry.values().length;
    }

    @Override
    public final Object getItem(int i) {
        return MenuEntry.values()[i];
    }

    @Override
    public final long getItemId(int i) {
        return MenuEntry.values()[i].getId();
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only position 0 is disabled, so it cannot be clicked.
        return position != 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        return MenuEntry.values()[i].getView(view, viewGroup);
    }
}
