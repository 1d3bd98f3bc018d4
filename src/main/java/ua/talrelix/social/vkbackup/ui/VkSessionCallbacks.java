/*
 * Passes VK SDK session events to MainActivity. A new, accepted or expired token triggers
 * postLoginCheck, which picks the albums or main screen, and denied access shows the relogin
 * dialog. A captcha request builds an alert dialog on the current top activity from the SDK's
 * captcha layout and wires the SDK's captcha listeners to it.
 */
package ua.talrelix.social.vkbackup.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vk.sdk.R;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.CaptchaAnswerEditorListener;
import com.vk.sdk.dialogs.CaptchaAnswerFocusListener;
import com.vk.sdk.dialogs.CaptchaButtonListener;
import com.vk.sdk.dialogs.CaptchaCancelListener;
import com.vk.sdk.dialogs.VKCaptchaDialog;

/**
 * Manages VKontakte session state
 *
 */
final class VkSessionCallbacks extends VKSdkListener {

    final MainActivity activity;

    VkSessionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTokenExpired() {
        activity.postLoginCheck();
    }

    /**
     * Show VK captcha dialog
     *
     * @param error captcha request error
     */
    @Override
    public final void onCaptchaError(final VKError error) {
        final VKCaptchaDialog captchaDialog = new VKCaptchaDialog(error);
        Context context = VKUIHelper.getTopActivity();
        // Without a top activity there is no context to build the dialog, so the captcha error
        // goes unanswered.
        if (context == null) {
            // cannot handle such situation
            return;
        }

        // The layout and view ids come from the VK SDK's own R, imported above, not from the app's
        // resources.
        View view = LayoutInflater.from(context).inflate(R.layout.vk_captcha_dialog, null);
        assert view != null;
        // The answer field, image and progress bar are set on captchaDialog before the listeners
        // below are built around it.
        captchaDialog.captchaAnswer = ((EditText) view.findViewById(R.id.captchaAnswer));
        captchaDialog.captchaImage = ((ImageView) view.findViewById(R.id.imageView));
        captchaDialog.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
        captchaDialog.density = context.getResources().getDisplayMetrics().density;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        captchaDialog.captchaAnswer.setOnFocusChangeListener(new CaptchaAnswerFocusListener(captchaDialog, dialog));

        captchaDialog.captchaAnswer.setOnEditorActionListener(new CaptchaAnswerEditorListener(captchaDialog, dialog));

        // The negative button carries the platform ok label and is handled by
        // CaptchaButtonListener; a cancel goes to CaptchaCancelListener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok), new CaptchaButtonListener(captchaDialog));
        dialog.setOnCancelListener(new CaptchaCancelListener(captchaDialog, dialog));

        // The captcha image starts loading before the dialog appears, with the progress bar from
        // the layout in place.
        captchaDialog.loadImage();

        dialog.show();
    }

    @Override
    public final void onReceiveNewToken(final VKAccessToken newToken) {
        // The SDK's own handling runs first, then the login check picks the screen for the new
        // token.
        super.onReceiveNewToken(newToken);
        activity.postLoginCheck();
    }

    @Override
    public final void onAccessDenied() {
        activity.showDialogFragment();
    }

    @Override
    public final void onAcceptUserToken(final VKAccessToken token) {
        super.onAcceptUserToken(token);
        activity.postLoginCheck();
    }

}
