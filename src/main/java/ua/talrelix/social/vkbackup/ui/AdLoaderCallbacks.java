/*
 * Runs ServiceReadyLoader for MainActivity. When the loader finishes with true, it broadcasts the
 * full screen ad action that AdReceiver handles while the activity is resumed. Finishing also
 * clears the activity's adLoading flag, so the load is not restarted after recreation.
 */
package ua.talrelix.social.vkbackup.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;

import ua.talrelix.social.vkbackup.ui.startup.ServiceReadyLoader;

final class AdLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final MainActivity activity;

    AdLoaderCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        return new ServiceReadyLoader(activity);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final Boolean startServicesIntent = (Boolean) data;
        activity.adLoading = false;
        if (startServicesIntent) {
            activity.sendBroadcast(new Intent("SHOW_FULL_SCREEN_AD_DIALOG_ACTION"));
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Resetting the loader drops its result when the LoaderManager no longer needs it.
        loader.reset();
    }

}
