/*
 * Signals that the user's photo album list has been fetched, and reacts to that signal.
 * notifyAlbumsDownloaded prunes stored albums, turns on the my-albums preference and sends the
 * broadcast. onReceive then does one of three things: it defers showing albums while an ad is
 * shown, refreshes the albums fragment of a MainActivity context, or opens MainActivity.
 */
package ua.talrelix.social.vkbackup.receiver;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.VKBackup;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.sync.StorageUtils;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.albums.AlbumsFragment;

/**
 * Listens for notification that photo albums list has been downloaded.
 *
 */
public class AlbumsOfMeDownloadedBroadcastReceiver extends BroadcastReceiver {

	static final String ALBUMS_OF_ME_DOWNLOADED_ACTION = "ua.talrelix.social.vkbackup.ALBUMS_OF_ME_DOWNLOADED_ACTION";

	public static IntentFilter createIntentFilter() {
		return new IntentFilter(ALBUMS_OF_ME_DOWNLOADED_ACTION);
	}

	/**
	 * Notifies listeners that albums list has been received.
	 */
	public static void notifyAlbumsDownloaded(long[] deletedAlbumIds) {

		// Prunes stored albums against the given IDs through PhotoSync before any listener reloads
		// them.
		PhotoSync.deleteAlbumsNotIn(deletedAlbumIds);
		AlbumsFragment.setShowMyAlbumsPreference(true);
		AppEnvironment.getAppContext().sendBroadcast(
				new Intent(ALBUMS_OF_ME_DOWNLOADED_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ALBUMS_OF_ME_DOWNLOADED_ACTION.equals(intent.getAction())) {
			boolean adShowing = ((VKBackup) context.getApplicationContext()).adShowing;
			if (adShowing) {
				// While an ad is shown the albums view is left alone; a flag is stored for later
				// instead.
				StorageUtils.setNeedsToShowPhotosOfMe();
			} else {
				if (context instanceof MainActivity) {
					Fragment fragment = ((MainActivity) context)
							.getFragmentManager().findFragmentByTag(AlbumsFragment.TAG);
					if (fragment instanceof AlbumsFragment) {
						((AlbumsFragment) fragment).showSavedAlbums();
					}
				} else {
					// Outside an activity, the new-task flag is required to start MainActivity.
					Intent i = new Intent(context, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}

		}
	}
}
