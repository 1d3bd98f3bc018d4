/*
 * Stand-in for the VK SDK's captcha answer focus listener (stubs/): shows the keyboard.
 */
package com.vk.sdk.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

public class CaptchaAnswerFocusListener implements View.OnFocusChangeListener {
    final VKCaptchaDialog captcha;
    final Dialog dialog;

    public CaptchaAnswerFocusListener(VKCaptchaDialog captcha, Dialog dialog) {
        this.captcha = captcha;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
