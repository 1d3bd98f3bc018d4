/*
 * Holds the startup flow until the application's interstitial ad reports it is loaded, but only
 * when at least SYNC_INTERVAL_MILLIS have passed since lastAdTime. Otherwise it delivers false at
 * once. The background loop posts a message to the main thread every 100 ms, and handleMessage
 * there copies isLoaded into ready, which ends the loop so it returns true.
 */
package ua.talrelix.social.vkbackup.ui.startup;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import ua.talrelix.social.vkbackup.VKBackup;
import ua.talrelix.social.vkbackup.sync.IdGenerator;

/**
 * Загрузчик - ожидает готовности сервиса
 */
public final class ServiceReadyLoader extends AsyncTaskLoader implements Handler.Callback {
    public static final int LOADER_ID = IdGenerator.nextId();
    private boolean ready = false;

    public ServiceReadyLoader(Context context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        VKBackup app = (VKBackup) getContext().getApplicationContext();
        ready = app.interstitialAd.isLoaded();
        return true;
    }

    @Override
    public Object loadInBackground() {
        Handler uiThread = new Handler(Looper.getMainLooper(), this);
        while (!ready) {
            Message msg = new Message();
            msg.what = 5;
            uiThread.sendMessage(msg);
            SystemClock.sleep(100);
        }
        return true;
    }

    @Override
    protected void onStartLoading() {
        VKBackup startupActivity = (VKBackup) (getContext().getApplicationContext());
        // needWait becomes true once the elapsed time reaches the interval, and a shorter gap
        // skips the wait.
        boolean needWait = (System.currentTimeMillis() - startupActivity.lastAdTime >= VKBackup.SYNC_INTERVAL_MILLIS);
        if (!needWait) {
            deliverResult(false);
        } else {
            forceLoad();
        }
    }
}
