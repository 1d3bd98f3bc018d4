/*
 * Builds an alert with only an OK button, asking the user to sign in. OK is wired to
 * LoginDialogOkListener, which receives this fragment.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ua.talrelix.social.vkbackup.R;

/**
 * Shown offline when a sign-in is needed; OK brings the relogin dialog.
 */
public class AuthRequiredDialogFragment extends DialogFragment {

    /**
     * The class name, used as the fragment tag when the dialog is shown and when it is looked up,
     * as AppHost.clickDialog does.
     */
    public static final String tag = AuthRequiredDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.auth_required_message))
                .setPositiveButton(android.R.string.ok, new LoginDialogOkListener(this))
                .create();
    }
}
