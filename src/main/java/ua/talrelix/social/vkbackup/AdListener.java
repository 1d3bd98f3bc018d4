package ua.talrelix.social.vkbackup;

/**
 * Keeps VKBackup.adShowing in step with the ad callbacks.
 */
final class AdListener extends com.google.android.gms.ads.a_2 {
    final VKBackup backup;

    AdListener(VKBackup backup) {
        this.backup = backup;
    }

    @Override
    public final void b() {
        super.b();
        backup.adShowing = true;
    }

    @Override
    public final void c() {
        // Requests the next ad before the flag is cleared.
        backup.loadAd();
        backup.adShowing = false;
    }

    @Override
    public final void d() {
        super.d();
        backup.adShowing = true;
    }
}
