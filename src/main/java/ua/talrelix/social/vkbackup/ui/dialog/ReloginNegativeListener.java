/*
 * The "leave" button closes the activity that hosts the relogin dialog.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.content.DialogInterface;

final class ReloginNegativeListener implements DialogInterface.OnClickListener {

    final ReloginDialogFragment fragment;

    ReloginNegativeListener(final ReloginDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.getActivity().finish();
    }
}
