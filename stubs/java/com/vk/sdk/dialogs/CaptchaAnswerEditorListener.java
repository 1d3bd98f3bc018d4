/*
 * Stand-in for the VK SDK's captcha answer editor listener (stubs/): "done" sends the answer.
 */
package com.vk.sdk.dialogs;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class CaptchaAnswerEditorListener implements TextView.OnEditorActionListener {
    final VKCaptchaDialog captcha;
    final Dialog dialog;

    public CaptchaAnswerEditorListener(VKCaptchaDialog captcha, Dialog dialog) {
        this.captcha = captcha;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
            captcha.send();
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
