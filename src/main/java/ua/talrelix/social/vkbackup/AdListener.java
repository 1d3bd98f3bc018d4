/*
 * Keeps VKBackup's adShowing flag in step with the interstitial ad's lifecycle and requests a
 * fresh ad as soon as one closes.
 */
package ua.talrelix.social.vkbackup;

final class AdListener extends com.google.android.gms.ads.AdListener {
    final VKBackup backup;

    AdListener(VKBackup backup) {
        this.backup = backup;
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        backup.adShowing = true;
    }

    @Override
    public final void onAdClosed() {
        // Reloading here prepares the next interstitial.
        backup.loadAd();
        backup.adShowing = false;
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        backup.adShowing = true;
    }
}
