/*
 * Connects AudioListLoader to a LoaderManager and hands the finished AudioList to the rest of the
 * app as a broadcast rather than a direct call. One instance serves one album id and creates
 * loaders only for AudioListLoader.LOADER_ID.
 */
package ua.talrelix.social.vkbackup.ui.audio.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;

import ua.talrelix.social.vkbackup.model.AudioList;

/**
 * Обработчик загрузки списка аудио.
 */
public final class AudioListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    private final Context appContext;
    private final long albumId;

    public AudioListLoaderCallbacks(Context context, long albumId) {
        // The application context is kept, so loaders created here do not hold on to the calling
        // component.
        this.appContext = context.getApplicationContext();
        this.albumId = albumId;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (AudioListLoader.LOADER_ID.equals(Integer.valueOf(id))) {
            return new AudioListLoader(appContext, albumId);
        }
        // Any other id yields no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        AudioList audios = (AudioList) result;
        // Receivers must match this action string and read the list under AUDIO_LIST_EXTRA_KEY.
        // Only this app's receivers get it.
        Intent deliver = new Intent("AUDIO_LIST_LOAD_FINISHED_ACTION");
        deliver.putExtra("AUDIO_LIST_EXTRA_KEY", audios);
        deliver.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(deliver);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        loader.reset();
    }
}
