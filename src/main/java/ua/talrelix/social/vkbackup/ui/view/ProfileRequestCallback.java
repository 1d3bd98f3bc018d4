/*
 * Handles the reply to the current-user profile request made by SimpleProfileView. A reply holding
 * exactly one full user is saved through PhotoSync, read back into the view's profile and redrawn.
 * The application is then asked to load an ad, and replies of any other shape are ignored.
 */
package ua.talrelix.social.vkbackup.ui.view;

import android.content.Context;

import com.vk.sdk.api.model.VKApiModel;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import ua.talrelix.social.vkbackup.VKBackup;
import ua.talrelix.social.vkbackup.sync.PhotoSync;

final class ProfileRequestCallback extends VKRequestListener {
    final SimpleProfileView profileView;

    ProfileRequestCallback(SimpleProfileView profileView) {
        super();
        this.profileView = profileView;
    }

    @Override
    public void onComplete(VKResponse response) {
        if (response.parsedModel instanceof VKList) {
            VKList<?> resultList = (VKList<?>) response.parsedModel;
            if (resultList.size() == 1) {
                VKApiModel profile = resultList.get(0);
                if (profile instanceof VKApiUserFull) {
                    VKApiUserFull newVKProfile = (VKApiUserFull) profile;
                    if (newVKProfile != null) {
                        Context context = profileView.getContext();
                        if (context != null) {
                            PhotoSync.saveCurrentUser(context, newVKProfile);
                            // The view gets the stored user read back from PhotoSync, not the raw
                            // API model.
                            profileView.profile = PhotoSync.getCurrentUser(context);
                        }
                        profileView.refresh();
                    }
                    // loadAd runs for every accepted profile reply, after the view has been
                    // refreshed.
                    VKBackup app = (VKBackup) profileView.getContext().getApplicationContext();
                    app.loadAd();
                }
            }
        }
    }
}
