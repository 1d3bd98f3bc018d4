/*
 * Stand-in for the VK SDK's captcha cancel listener (stubs/): the request gets its error.
 */
package com.vk.sdk.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

public class e implements DialogInterface.OnCancelListener {
    final a_2 captcha;
    final Dialog dialog;

    public e(a_2 captcha, Dialog dialog) {
        this.captcha = captcha;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        captcha.cancel();
    }
}
