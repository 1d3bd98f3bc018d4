/*
 * Listens for download-finished broadcasts on behalf of one AutoloadImageView and shows the
 * downloaded file in it when it is the one the view asked for.
 */
package ua.talrelix.social.vkbackup.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

final class DownloadedFileReceiver extends BroadcastReceiver {
    final AutoloadImageView target;

    DownloadedFileReceiver(AutoloadImageView target) {
        super();
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent downloadFinishedDeliver) {
        if ("FILE_DOWNLOADED_ACTION".equals(downloadFinishedDeliver.getAction())) {
            String path = downloadFinishedDeliver.getStringExtra("FILE_LOCATION_PATH");
            // Matching is by path suffix against the view's current fileName, and an empty name or
            // a missing path leaves the image unchanged.
            if (!TextUtils.isEmpty(target.fileName) && !TextUtils.isEmpty(path) &&
                    path.endsWith(target.fileName)) {
                Drawable loadedImage = Drawable.createFromPath(path);
                target.setImageDrawable(loadedImage);
            }
        }
    }
}
