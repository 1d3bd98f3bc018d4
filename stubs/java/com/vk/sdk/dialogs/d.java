/*
 * Stand-in for the VK SDK's captcha button listener (stubs/): sends the answer.
 */
package com.vk.sdk.dialogs;

import android.content.DialogInterface;

public class d implements DialogInterface.OnClickListener {
    final a_2 captcha;

    public d(a_2 captcha) {
        this.captcha = captcha;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        captcha.send();
    }
}
