/*
 * Shows the current VK user's name and 200-pixel photo. On inflation it first displays the user
 * last stored by PhotoSync. Outside edit mode it then sends a users.get request for photo_200, sex
 * and bdate through RequestQueueThread. ProfileRequestCallback stores the reply, replaces profile
 * and calls refresh again, which is why profile and refresh are package-private.
 */
package ua.talrelix.social.vkbackup.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.methods.UsersParser;
import com.vk.sdk.api.methods.VKApiUsers;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

/**
 * Простое отображение для профиля пользователя ВК.
 */
public class SimpleProfileView extends LinearLayout {
    private AutoloadImageView photoView;
    private TextView nameView;
    User profile;
    private final VKRequestListener callback = new ProfileRequestCallback(this);

    public SimpleProfileView(Context context) {
        super(context);
    }

    public SimpleProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With no stored profile both views are left untouched. First name "Ann" and last name "Lee"
     * give "Ann Lee", while an empty first name gives just the last name with no leading space.
     */
    final void refresh() {
        if (profile != null) {
            StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(profile.firstName)) {
                name.append(profile.firstName).append(" ");
            }
            name.append(profile.lastName);
            nameView.setText(name.toString());
            if (!TextUtils.isEmpty(profile.photo200)) {
                // The photo goes through AutoloadImageView, which shows a stored copy or queues a
                // download.
                photoView.loadImage(Uri.parse(profile.photo200));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoView = (AutoloadImageView) findViewById(R.id.photo);
        nameView = (TextView) findViewById(R.id.full_name);
        // The stored user is shown right away, so the view is filled before the network reply
        // arrives.
        profile = PhotoSync.getCurrentUser(getContext());
        refresh();
        if (isInEditMode()) {
            photoView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            nameView.setText("First_name Second_name");
        } else {
            VKParameters params = new VKParameters();
            params.put("fields", "photo_200,sex,bdate");
            StorageUtils.getZeroSize();
            if (StorageUtils.isDebuggable(getContext()) && 0L != 0L) {
                params.put("user_id", 0L);
            }
            VKApiUsers usersApi = new VKApiUsers();
            VKRequest request = usersApi.prepareRequest("get", params, VKRequest.HttpMethod.GET, new UsersParser(usersApi));
            RequestQueueThread.executeImmediately(request, callback);
        }
    }
}
