/*
 * Stand-in for the VK SDK's captcha dialog (stubs/): loads the captcha image into its view and
 * sends the typed answer, which retries the request.
 */
package com.vk.sdk.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vk.sdk.api.VKError;

import java.io.InputStream;
import java.net.URL;

public class VKCaptchaDialog {
    public EditText captchaAnswer;
    public ImageView captchaImage;
    public ProgressBar progressBar;
    /** Screen density, to scale the image. */
    public float density;
    final VKError error;

    public VKCaptchaDialog(VKError error) {
        this.error = error;
    }

    /**
     * Loads the captcha image in the background and shows it.
     */
    public void loadImage() {
        new Thread(() -> {
            Bitmap image = null;
            try (InputStream in = new URL(error.captchaImg).openStream()) {
                image = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // the progress bar stays
            }
            final Bitmap loaded = image;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loaded != null) {
                    captchaImage.setImageBitmap(Bitmap.createScaledBitmap(loaded,
                            Math.max(1, (int) (loaded.getWidth() * density)),
                            Math.max(1, (int) (loaded.getHeight() * density)), true));
                    progressBar.setVisibility(View.GONE);
                }
            });
        }).start();
    }

    void send() {
        error.answerCaptcha(captchaAnswer.getText().toString());
    }

    void cancel() {
        error.cancel();
    }
}
