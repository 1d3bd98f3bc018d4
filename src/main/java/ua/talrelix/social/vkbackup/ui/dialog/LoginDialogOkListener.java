/*
 * Click handler for AuthRequiredDialogFragment. It asks the host MainActivity to show its dialog
 * fragment. If the host is another activity or the fragment is detached, it does nothing, because
 * a null activity fails the instanceof test.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import ua.talrelix.social.vkbackup.ui.MainActivity;

final class LoginDialogOkListener implements DialogInterface.OnClickListener {

    final AuthRequiredDialogFragment fragment;

    LoginDialogOkListener(final AuthRequiredDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Activity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).showDialogFragment();
        }
    }
}
