/*
 * Base ListFragment for the album screens. While resumed, it routes connectivity and
 * FILE_DOWNLOADED_ACTION broadcasts through one NetworkChangeReceiver to the subclass hooks
 * onNetworkChanged and refreshData. The last seen network state is kept in networkState and saved
 * across recreation, so a restored fragment does not treat an unchanged state as a change. It
 * starts as UNKNOWN, so the first connectivity broadcast after registering normally counts as a
 * change. On resume it also replaces the text in the built-in progress view with the subclass's
 * loading string.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.app.Activity;
import android.app.ListFragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;

abstract class AlbumsBaseFragment extends ListFragment {

    /**
     * Package-private because NetworkChangeReceiver reads and writes it directly.
     */
    NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;

    /**
     * Receiver for catching network changes and downloaded files
     */
    private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Updates all text views in loading view
     */
    private void applyLoadingText() {
        // A value of 0 means no custom text, and the built-in text is kept; LoginAwareListFragment
        // returns 0.
        final int loadingTextRes = getLoadingTextRes();
        if (loadingTextRes != 0) {
            final View view = getView();
            if (view != null) {
                // ListFragment's default layout has no public id for its progress container, so
                // the framework's internal id is looked up by name; if it is absent or not a
                // ViewGroup, nothing changes.
                View container = view.findViewById(Resources.getSystem().getIdentifier("progressContainer", "id", "android"));
                if (container instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup)container).getChildCount(); i++) {
                        final View next = ((ViewGroup)container).getChildAt(i);
                        if (next instanceof TextView) {
                            ((TextView)next).setText(getString(loadingTextRes));
                        }
                    }
                }
            }
        }
    }

    /**
     * Fires after network changing
     */
    protected abstract void onNetworkChanged();

    /**
     * @return resource id of message to be shown in progress view
     */
    protected abstract int getLoadingTextRes();

    /**
     * Fires after a file has been downloaded
     */
    protected abstract void refreshData();

    /**
     * @inheritDoc
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state exists only when the fragment is being recreated; on a fresh start
        // networkState stays UNKNOWN.
        if (savedInstanceState != null) {
            final Serializable extra = savedInstanceState.getSerializable("EXTRA_NETWORK_STATE");
            // The instanceof test also rejects a missing value, because null is never an instance.
            if (extra instanceof NetworkInfo.State) {
                networkState = (NetworkInfo.State)extra;
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The same receiver handles both actions and decides between them in onReceive.
            filter.addAction("FILE_DOWNLOADED_ACTION");
            activity.registerReceiver(networkReceiver, filter);
        }
        // Runs on every resume, after the view exists, so the text is applied again if the view
        // was rebuilt.
        applyLoadingText();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_NETWORK_STATE", networkState);
    }
}
