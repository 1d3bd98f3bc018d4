/*
 * Tracks connectivity from system broadcasts and restarts the download queue when the network
 * comes up or storage becomes available again. DownloadQueue.isNetworkAvailable reads the static
 * connected flag it sets.
 */
package ua.talrelix.social.vkbackup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;

/**
 * Listens for network state events.
 */
public class FilesDownloadingStatReceiver extends BroadcastReceiver {

	public static boolean connected = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (intent.getAction()) {
		case ConnectivityManager.CONNECTIVITY_ACTION:
		case Intent.ACTION_SCREEN_ON:
			NetworkInfo.State state = getNetworkState(context, intent);
			// Only CONNECTED sets the flag and starts the queue; every other state, including
			// UNKNOWN, clears it.
			switch (state) {
			case CONNECTED:
				connected = true;
				DownloadQueue.startIfNeeded();
				break;
			default:
				connected = false;
				break;
			}
			break;
		case Intent.ACTION_DEVICE_STORAGE_OK:
			DownloadQueue.startIfNeeded();
			break;
		}

	}

	public static NetworkInfo.State getNetworkState(Context context,
			Intent intent) {
		Parcelable parcelableExtra = null;
		if (intent != null) {
			parcelableExtra = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		}

		NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
		// Prefers the NetworkInfo carried in EXTRA_OTHER_NETWORK_INFO, then the active network's
		// state, then UNKNOWN, e.g. for a screen-on intent with no active network.
		if (parcelableExtra instanceof NetworkInfo) {
			state = ((NetworkInfo) parcelableExtra).getState();
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((activeNetworkInfo != null)
					&& (activeNetworkInfo.getState() != null)) {
				state = activeNetworkInfo.getState();
			}
		}

		return state;
	}
}
