/*
 * Stand-in for the VK SDK's captcha button listener (stubs/): sends the answer.
 */
package com.vk.sdk.dialogs;

import android.content.DialogInterface;

public class CaptchaButtonListener implements DialogInterface.OnClickListener {
    final VKCaptchaDialog captcha;

    public CaptchaButtonListener(VKCaptchaDialog captcha) {
        this.captcha = captcha;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        captcha.send();
    }
}
