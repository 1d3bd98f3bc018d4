/*
 * Refreshes an activity's options menu when a file download finishes or a background request
 * completes.
 */
package ua.talrelix.social.vkbackup.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for background requests, and invalidates menu when it is needed.
 */
public class MenuInvalidationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if ((DownloadQueue.FILE_DOWNLOADED_ACTION.equals(intent.getAction()))
				|| ("VL_VK_REQUEST_EXECUTION_COMPLETED"
						.equals(intent.getAction()))) {
			// Only a receiver registered with an Activity context can invalidate; other contexts
			// ignore the event.
			if (context instanceof Activity) {
				((Activity) context).invalidateOptionsMenu();
			}
		}
	}

}
