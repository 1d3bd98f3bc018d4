/*
 * Keeps a persistent download queue of DownloadEntity rows in the greenDAO database and starts the
 * worker that drains it. Each row holds a source URL, a destination path and a priority. The
 * enqueue methods turn file names into full destination paths, and insertMissingEntries adds only
 * paths that are not yet queued and not on disk. startIfNeeded then launches at most one
 * DownloadThread at a time, guarded by lock and the running flag that the thread clears when it
 * ends.
 */
package ua.talrelix.social.vkbackup.receiver;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DownloadEntity;
import ua.talrelix.social.vkbackup.db.dao.DownloadEntityDao;
import ua.talrelix.social.vkbackup.sync.NotificationHelper;

public class DownloadQueue {

	/**
	 * Guards running together with the queue size check in startIfNeeded; DownloadThread takes the
	 * same lock to clear running.
	 */
	static final Object lock = new Object();

	public static final String FILE_DOWNLOADED_ACTION = "FILE_DOWNLOADED_ACTION";

	public static final String FILE_LOCATION_PATH = "FILE_LOCATION_PATH";

	static boolean running = false;

	static void sendFileDownloadedBroadcast(Context context, String path) {

		Intent intent = new Intent(FILE_DOWNLOADED_ACTION);
		intent.putExtra(FILE_LOCATION_PATH, path);

		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

	public static long getQueueSize() {
		Context context = AppEnvironment.getAppContext();
		if (context == null) {
			// Returns -1 without an application context, which also makes startIfNeeded start
			// nothing.
			return -1;
		} else {
			DownloadEntityDao dao = DatabaseHolder.getSession(context).downloadEntityDao;
			return dao.count();
		}
	}

	/**
	 * Enqueues file to be downoladed. If file is present, it is not downloaded.
	 */
	public static void enqueueFile(String sourcePath, File fileDir,
			String fileName) {

		// An empty source or file name queues nothing.
		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(fileName)) {
			return;
		}

		HashMap<String, String> map = new HashMap<>();
		map.put(sourcePath, fileName);
		enqueueFiles(fileDir, map);

	}

	public static void enqueueFiles(final File fileDir,
			Map<String, String> sourcePathToFileName) {
		enqueueMappedFiles(fileDir, sourcePathToFileName, false);
	}

	private static void enqueueMappedFiles(final File fileDir,
			Map<String, String> sourcePathToFileName, boolean prioritized) {

		Map<String, String> resultMap = new HashMap<>();
		for (Entry<String, String> entry : sourcePathToFileName.entrySet()) {
			// E.g. directory /sdcard/Music and name a.mp3 give destination /sdcard/Music/a.mp3,
			// the key used to detect duplicates.
			resultMap.put(entry.getKey(), fileDir.getPath() + File.separator
					+ entry.getValue());
		}
		insertMissingEntries(resultMap, prioritized);
	}

	/**
	 * Enqueues prioritized file to be downoladed. If file is present, it is not
	 * downloaded.
	 */
	public static void enqueuePriorityFile(String sourcePath, File fileDir,
			String fileName) {

		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(fileName)) {
			return;
		}

		HashMap<String, String> map = new HashMap<>();
		map.put(sourcePath, fileName);
		enqueueMappedFiles(fileDir, map, true);
	}

	private static void insertMissingEntries(Map<String, String> resultMap,
			boolean priority) {
		final Context context = AppEnvironment.getAppContext();
		if (context == null) {
			Log.e(DownloadQueue.class.getName(), "Context = null\n"
					+ Log.getStackTraceString(new Exception()));
		}
		DownloadEntityDao dao = DatabaseHolder.getSession(context).downloadEntityDao;

		List<DownloadEntity> entitiesToInsert = new LinkedList<>();
		for (Entry<String, String> entry : resultMap.entrySet()) {
			File file = new File(entry.getValue());
			DownloadEntityDao daoEntity = dao;
			List<DownloadEntity> list = daoEntity
					.queryBuilder()
					.where(DownloadEntityDao.Properties.DestinationPath.eq(entry
							.getValue())).limit(1).build().list();
			// A destination is skipped when a row already targets it or the file already exists,
			// so enqueueing the same file twice adds one row.
			if (list.size() <= 0 && !file.exists()) {
				DownloadEntity entity = new DownloadEntity();
				entity.url = entry.getKey();
				entity.destinationPath = entry.getValue();
				if (priority) {
					// DownloadThread compares against these two priority values to decide waiting,
					// media scanning and broadcasting, and takes the lowest value first.
					entity.priority = DownloadState.PRIORITIZED - 1;
				} else {
					entity.priority = DownloadState.W8 - 1;
				}
				entitiesToInsert.add(entity);
			}
		}
		// All new rows go in one transaction, then the worker is started if idle.
		dao.insertInTx(entitiesToInsert);
		startIfNeeded();
	}

	public static void startIfNeeded() {
		synchronized (lock) {
			// The size check and the flag are read and set under one lock, so two callers cannot
			// start two threads.
			if ((getQueueSize() > 0) && (!running)) {
				running = true;
				DownloadQueue.class.getName();
				Thread thread = new DownloadThread();
				thread.start();
			}
		}
	}

	/**
	 * Check if network is available at the moment.
	 */
	static boolean isNetworkAvailable() {
		Context context = AppEnvironment.getAppContext();
		if (context == null) {
			return true;
		}

		// The receiver's last CONNECTED flag skips the system query.
		if (FilesDownloadingStatReceiver.connected) {
			return true;
		} else {
			Object service = context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			ConnectivityManager connectivityManager = service instanceof ConnectivityManager ? (ConnectivityManager) service
					: null;
			NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager
					.getActiveNetworkInfo() : null;

			// No ConnectivityManager counts as online, and a manager with no active network counts
			// as offline; otherwise the active network's isConnected decides.
			return ((activeNetworkInfo != null) || (connectivityManager == null))
					&& ((activeNetworkInfo == null) || (activeNetworkInfo
							.isConnected()));
		}
	}

	/**
	 * Removes non-priority tasks from queue.
	 */
	public static void removeQueued(Context context) {
		DownloadEntityDao dao = DatabaseHolder.getSession(context).downloadEntityDao;
		QueryBuilder<DownloadEntity> builder = dao.queryBuilder();
		dao.deleteInTx(builder.where(
				DownloadEntityDao.Properties.Priority.eq(DownloadState.W8 - 1))
				.build().list());
		// A null path tells listeners that the queue changed without naming a file.
		sendFileDownloadedBroadcast(context, null);
		NotificationHelper.cancelNotification(context);
	}

}
