package ua.talrelix.social.vkbackup.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ua.talrelix.social.vkbackup.VKBackup;

final class AdReceiver extends BroadcastReceiver {

    final MainActivity activity;

    AdReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("SHOW_FULL_SCREEN_AD_DIALOG_ACTION".equals(intent.getAction())) {
            final VKBackup application =
                    ((VKBackup) activity.getApplication());
            // An ad is shown only when it is loaded and the activity is between onResume and
            // onPause (adRequested).
            if (application.interstitialAd.isLoaded() && application.adRequested) {
                application.interstitialAd.show();
                // lastAdTime records the moment of the last ad shown.
                application.lastAdTime = System.currentTimeMillis();
            }
        }
    }

}
