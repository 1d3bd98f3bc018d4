/*
 * Stand-in for the VK SDK's captcha cancel listener (stubs/): the request gets its error.
 */
package com.vk.sdk.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

public class CaptchaCancelListener implements DialogInterface.OnCancelListener {
    final VKCaptchaDialog captcha;
    final Dialog dialog;

    public CaptchaCancelListener(VKCaptchaDialog captcha, Dialog dialog) {
        this.captcha = captcha;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        captcha.cancel();
    }
}
