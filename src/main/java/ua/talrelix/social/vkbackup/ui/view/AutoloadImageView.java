/*
 * Shows an image identified by a Uri. If a file named after the Uri's last path segment already
 * exists in the directory set by onFinishInflate outside edit mode, it is shown directly.
 * Otherwise a priority download into the app's external pictures directory is queued. While the
 * view is attached, DownloadedFileReceiver listens for FILE_DOWNLOADED_ACTION broadcasts and swaps
 * in the downloaded file once its path ends with the remembered file name.
 */
package ua.talrelix.social.vkbackup.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

import ua.talrelix.social.vkbackup.receiver.DownloadQueue;

/**
 * Изображение, подгружаемое из интернета.
 */
public class AutoloadImageView extends ImageView {

    private File directory, saveDirectory;
    private boolean receiverRegistered;

    /**
     * Package-private so DownloadedFileReceiver can match finished downloads against the most
     * recently requested name.
     */
    String fileName;

    private final BroadcastReceiver downloadReceiver = new DownloadedFileReceiver(this);

    public AutoloadImageView(Context context) {
        super(context);
    }

    public AutoloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoloadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(Uri uri) {
        if (uri != null) {
            Context context = getContext();
            fileName = uri.getLastPathSegment();
            File image = new File(directory, fileName);
            if (image.exists()) {
                setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
            } else {
                // The save directory is resolved once and cached. It is created if missing, and
                // when external storage gives no directory an empty File is used instead.
                if (saveDirectory == null) {
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir != null) {
                        saveDirectory = dir;
                        if (!saveDirectory.exists()) {
                            saveDirectory.mkdirs();
                        }
                    }
                    if (saveDirectory == null) {
                        saveDirectory = new File("");
                    }
                }
                // The file is not shown here; the receiver shows it after the download broadcast.
                DownloadQueue.enqueuePriorityFile(uri.toString(), saveDirectory, fileName);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FILE_DOWNLOADED_ACTION");
        // Registered on attach and unregistered on detach, so broadcasts are handled only while
        // the view is attached.
        getContext().registerReceiver(downloadReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            getContext().unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        if (!isInEditMode()) {
            directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
    }
}
