/*
 * Drains the download queue on a background thread, one entity at a time in ascending priority
 * order, while rows remain and the network is up. Each pass may wait for pending requests, or stop
 * with a storage notification when space runs out. Otherwise it downloads the file through
 * URLConnection and removes its row. processEntity runs before and after each download: the first
 * call shows a progress notification and the second reports the finished file. When the loop ends
 * the thread clears DownloadQueue.running and restarts the queue if space allows.
 */
package ua.talrelix.social.vkbackup.receiver;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DownloadEntity;
import ua.talrelix.social.vkbackup.db.dao.DownloadEntityDao;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.sync.NotificationHelper;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

class DownloadThread extends Thread {

	DownloadThread() {
		super(DownloadThread.class.getSimpleName());
	}

	private static void processEntity(final Context context,
			DownloadEntity entity) {
		if (entity == null) {
			return;
		}
		String path = entity.destinationPath;
		if (new File(path).exists()) {
			long queueSize = DownloadQueue.getQueueSize();
			// Broadcasts are thinned for large queues: with 25 rows left none is sent, but one is
			// sent with 20 or with any count under 10, and prioritized entries always send.
			if ((queueSize % 10 == 0) || (queueSize < 10)
					|| entity.priority == DownloadState.PRIORITIZED - 1) {
				DownloadQueue.sendFileDownloadedBroadcast(context,
						entity.destinationPath);
			}
		} else {
			Context appContext = AppEnvironment.getAppContext();
			if (appContext != null) {
				NotificationManager notificationManager = NotificationHelper
						.getNotificationManager(appContext);
				Notification.Builder builder = new Notification.Builder(appContext);
				builder.setProgress(0, 0, true);
				builder.setSmallIcon(R.drawable.ic_launcher);
				// The title shows how many rows remain in the queue.
				builder.setContentTitle(appContext.getString(
						R.string.files_remaining_numb,
						DownloadQueue.getQueueSize()));
				builder.setAutoCancel(true);
				if (!TextUtils.isEmpty(path)) {
					String path2 = Environment.getExternalStoragePublicDirectory(
							 "").getPath();
					if (path.startsWith(path2)) {
						// The path is shown relative to public external storage, with the app name
						// replaced by an ellipsis; paths outside that directory get no content
						// text.
						String val = path.substring(path2.length());
						builder.setContentText(val
								.replace(
										appContext
												.getString(R.string.app_name),
										"…"));
					}
				}
				Notification notification = NotificationHelper
						.buildNotification(builder);

				// Id 1 is reused for every progress update, so only one progress notification
				// shows.
				notificationManager.notify(1, notification);
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {

		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false on any error. The caller then deletes the partial file, and leaves the entity
	 * queued, to be tried again, only when the network is gone.
	 */
	private static boolean downloadToFile(String sourcePath, File file,
			byte[] buffer) {
		boolean result = true;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		// Create path if needed
		File parentFile = file.getParentFile();
		if (parentFile != null) {
			parentFile.mkdirs();
		}

		try {
			URL url = new URL(sourcePath);
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.connect();

			// download the file
			bis = new BufferedInputStream(connection.getInputStream());
			// Opened without append, so a retry overwrites any partial file.
			bos = new BufferedOutputStream(new FileOutputStream(file, false));
			int read;
			// Copies through the caller's shared buffer until read returns zero or less.
			while ((read = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, read);
			}
			bos.flush();
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		} finally {
			closeQuietly(bis);
			closeQuietly(bos);
		}
		return result;
	}

	@Override
	public void run() {
		final Context context = AppEnvironment.getAppContext();
		if (context == null) {
			return;
		}

		DownloadEntityDao dao = DatabaseHolder.getSession(context).downloadEntityDao;

		// One 102400-byte buffer is reused by every download of this thread.
		byte[] buffer = new byte[102400];

		while ((DownloadQueue.getQueueSize() > 0)
				&& (DownloadQueue.isNetworkAvailable())) {

			QueryBuilder<DownloadEntity> queueBuilder = dao.queryBuilder();
			queueBuilder.limit(1).orderAsc(DownloadEntityDao.Properties.Priority);

			DownloadEntity entity = queueBuilder.build().unique();

			boolean isWaiting = (Integer.valueOf(DownloadState.W8 - 1)
					.equals(entity.priority));
			// Entries with the W8 - 1 priority wait 1.2 seconds while RequestQueueThread has
			// pending requests, then the loop re-checks queue size and network.
			if ((isWaiting) && (RequestQueueThread.countPending() > 0)) {
				SystemClock.sleep(1200);
				continue;
			}

			// Not enough space for regular downloads: notify and stop
			if (isWaiting && !StorageUtils.hasFreeSpace()) {
				Context appContext = AppEnvironment.getAppContext();
				NotificationManager notificationManager = NotificationHelper
						.getNotificationManager(appContext);
				Notification.Builder builder = new Notification.Builder(appContext);
				builder.setSmallIcon(R.drawable.ic_launcher);
				builder.setOngoing(false);
				builder.setContentTitle(appContext
						.getString(R.string.not_enough_storage_space_notification_title));
				builder.setContentText(appContext
						.getString(R.string.not_enough_storage_space_notification_content));
				notificationManager.notify(3,
						NotificationHelper.buildNotification(builder));
				break;
			}

			NotificationManager notificationManager = NotificationHelper
					.getNotificationManager(AppEnvironment.getAppContext());
			// Id 3 is the out-of-space notification shown above; any pass that gets this far
			// clears it.
			notificationManager.cancel(3);

			final String path = entity.destinationPath;
			// Before downloading, the file is missing, so this call shows the progress
			// notification.
			processEntity(context, entity);
			File file = new File(path);
			if (DownloadQueue.isNetworkAvailable()) {
				if (file.exists()) {
					dao.deleteInTx(entity);
				} else {
					boolean downloaded = downloadToFile(entity.url, file,
							buffer);
					if (downloaded) {
						dao.deleteInTx(entity);
						if (isWaiting) {
							// Only entries with the W8 - 1 priority are handed to the media
							// scanner after download.
							StorageUtils.scanMediaFiles(context,
									new String[] { path });
						}
					} else {
						if (file.exists()) {
							file.delete();
						}
						// Refused while online, it would be refused again: it leaves the queue.
						if (DownloadQueue.isNetworkAvailable()) {
							dao.deleteInTx(entity);
						}
					}
				}
			}

			// After a successful download the file exists, so this call sends the downloaded
			// broadcast instead.
			processEntity(context, entity);

		}
		getClass().getName();
		synchronized (DownloadQueue.lock) {
			// Cleared under the lock, so startIfNeeded can start a new thread.
			DownloadQueue.running = false;
		}
		NotificationHelper.cancelNotification(AppEnvironment.getAppContext());
		if (StorageUtils.hasFreeSpace()) {
			// startIfNeeded did not start rows added after the last size check while running was
			// still true; this call picks them up.
			DownloadQueue.startIfNeeded();
		}
	}
}
