/*
 * Sends two broadcasts on to an AlbumsBaseFragment. A connectivity broadcast calls
 * onNetworkChanged only when the state differs from the stored one. A FILE_DOWNLOADED_ACTION
 * broadcast always calls refreshData.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;

final class NetworkChangeReceiver extends BroadcastReceiver {

    final AlbumsBaseFragment fragment;

    NetworkChangeReceiver(final AlbumsBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo.State state = FilesDownloadingStatReceiver.getNetworkState(context, intent);
            // For example, CONNECTED followed by CONNECTED is ignored, while CONNECTED followed by
            // DISCONNECTED fires the hook. A null new state never equals the stored value, so it
            // counts as a change.
            if (!fragment.networkState.equals(state)) {
                // The state is stored before the hook runs, so the hook sees the new value.
                fragment.networkState = state;
                fragment.onNetworkChanged();
            }
        }
        if ("FILE_DOWNLOADED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("FILE_LOCATION_PATH");
            fragment.refreshData();
        }
    }
}
