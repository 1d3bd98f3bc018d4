/*
 * Stand-in for the VK SDK's captcha answer focus listener (stubs/): shows the keyboard.
 */
package com.vk.sdk.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

public class b implements View.OnFocusChangeListener {
    final a_2 captcha;
    final Dialog dialog;

    public b(a_2 captcha, Dialog dialog) {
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
