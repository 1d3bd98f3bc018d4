package ua.talrelix.social.vkbackup.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vk.sdk.b;
import com.vk.sdk.dialogs.e;
import com.vk.sdk.m;
import com.vk.sdk.n;

/**
 * Manages VKontakte session state
 *
 */
final class VkSessionCallbacks extends m {

    final MainActivity activity;

    VkSessionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Re-runs the login check on the main thread.
        activity.postLoginCheck();
    }

    /**
     * Show VK captcha dialog
     *
     * @param error captcha request error
     */
    @Override
    public final void a(final com.vk.sdk.api.c error) {
        final com.vk.sdk.dialogs.a_2 courtesyDialog = new com.vk.sdk.dialogs.a_2(error);
        Context context = n.a();
        if (context == null) {
            // cannot handle such situation
            return;
        }

        // The view is inflated without a parent; the AlertDialog becomes its container.
        View view = LayoutInflater.from(context).inflate(com.vk.sdk.c.vk_captcha_dialog, null);
        assert view != null;
        courtesyDialog.a = ((EditText) view.findViewById(b.captchaAnswer));
        courtesyDialog.b = ((ImageView) view.findViewById(b.imageView));
        courtesyDialog.c = ((ProgressBar) view.findViewById(b.progressBar));
        courtesyDialog.d = context.getResources().getDisplayMetrics().density;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        // Both listeners need the dialog instance, so they are attached only after the dialog has
        // been created.
        courtesyDialog.a.setOnFocusChangeListener(new com.vk.sdk.dialogs.b(courtesyDialog, dialog));

        courtesyDialog.a.setOnEditorActionListener(new com.vk.sdk.dialogs.c(courtesyDialog, dialog));

        // The negative button uses the platform "OK" label.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok), new com.vk.sdk.dialogs.d(courtesyDialog));
        dialog.setOnCancelListener(new e(courtesyDialog, dialog));

        courtesyDialog.a();

        dialog.show();
    }

    @Override
    public final void a(final com.vk.sdk.e authException) {
        // The superclass handling runs first, then the screen is chosen again from the login
        // state.
        super.a(authException);
        activity.postLoginCheck();
    }

    @Override
    public final void b() {
        // This callback only shows the relogin dialog and does not rerun the login check.
        activity.showDialogFragment();
    }

    @Override
    public final void b(final com.vk.sdk.e authException) {
        // The superclass handling runs first, then the screen is chosen again from the login
        // state.
        super.b(authException);
        activity.postLoginCheck();
    }

}
