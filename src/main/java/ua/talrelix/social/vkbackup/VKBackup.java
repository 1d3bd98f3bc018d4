package ua.talrelix.social.vkbackup;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.android.gms.a.k;
import com.google.android.gms.ads.a.e;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

/**
 * Application subclass that registers the connectivity receiver and sets up the interstitial ad,
 * the tracker cache and the ad timer when the process starts.
 */
public class VKBackup extends Application {
    public static final long SYNC_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);

    public e interstitialAd;
    private final com.google.android.gms.ads.a_2 adListener = new ua.talrelix.social.vkbackup.AdListener(VKBackup.this);
    public boolean adShowing, adRequested;
    public long lastAdTime = 0;
    /**
     * Filled lazily by getTracker, with one entry per TrackerType.
     */
    HashMap<TrackerType, k> trackers = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls create only one tracker per type.
     */
    private synchronized k getTracker() {
        TrackerType trackerId = TrackerType.APP_TRACKER;
        if (!trackers.containsKey(trackerId)) {
            com.google.android.gms.a.c analytics = com.google.android.gms.a.c.a(this);
            k t = analytics.d();
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    public final void loadAd() {
        e interstitial = interstitialAd;
        com.google.android.gms.ads.a.b request = StorageUtils.buildAdRequest();
        interstitial.a.a(request.b);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: loadAd reaches StorageUtils.buildAdRequest, which reads
        // AppEnvironment.getAppContext().
        AppEnvironment.setAppContext(this);
        FilesDownloadingStatReceiver receiver = new FilesDownloadingStatReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        registerReceiver(receiver, intentFilter);

        interstitialAd = new e(this);
        e interstitial = interstitialAd;
        String unit = getString(R.string.ad_interstitial_id);
        interstitial.a.a(unit);
        e interstitial_1 = interstitialAd;
        com.google.android.gms.ads.a_2 listener = adListener;
        interstitial_1.a.a(listener);

        getTracker();
        // Must follow the assignment of interstitialAd above, because loadAd dereferences it.
        loadAd();

        // Backdated by one interval (600,000 ms) so that a full interval already counts as elapsed
        // at start.
        lastAdTime = System.currentTimeMillis() - SYNC_INTERVAL_MILLIS;
    }

}
