/*
 * The "try again" button asks the host MainActivity to post a login check. If the host is any
 * other activity, or the fragment is detached, it does nothing.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import ua.talrelix.social.vkbackup.ui.MainActivity;

final class ReloginPositiveListener implements DialogInterface.OnClickListener {

    final ReloginDialogFragment fragment;

    ReloginPositiveListener(final ReloginDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Activity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).postLoginCheck();
        }
    }
}
