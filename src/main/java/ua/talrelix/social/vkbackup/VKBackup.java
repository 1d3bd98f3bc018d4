/*
 * Sets up the process at start: publishes the context to AppEnvironment, registers
 * FilesDownloadingStatReceiver for connectivity, screen-on and storage-OK broadcasts, prepares the
 * interstitial ad and creates the analytics tracker. The ad fields are shared with AdListener,
 * which flips adShowing and reloads the ad after it closes.
 */
package ua.talrelix.social.vkbackup;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

public class VKBackup extends Application {
    public static final long SYNC_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);

    public InterstitialAd interstitialAd;
    private final com.google.android.gms.ads.AdListener adListener = new ua.talrelix.social.vkbackup.AdListener(VKBackup.this);
    public boolean adShowing, adRequested;
    public long lastAdTime = 0;
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    /**
     * Creates the APP_TRACKER tracker on the first call and caches it in trackers; synchronized so
     * two callers cannot create two trackers.
     */
    private synchronized Tracker getTracker() {
        TrackerType trackerId = TrackerType.APP_TRACKER;
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker();
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    /**
     * Needs interstitialAd, which exists only after onCreate has run.
     */
    public final void loadAd() {
        interstitialAd.loadAd(StorageUtils.buildAdRequest());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before loadAd, because buildAdRequest reads the context from AppEnvironment.
        AppEnvironment.setAppContext(this);
        FilesDownloadingStatReceiver receiver = new FilesDownloadingStatReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        registerReceiver(receiver, intentFilter);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));
        interstitialAd.setAdListener(adListener);

        getTracker();
        loadAd();

        // Places lastAdTime one SYNC_INTERVAL_MILLIS (600,000 ms) before startup.
        lastAdTime = System.currentTimeMillis() - SYNC_INTERVAL_MILLIS;
    }

}
