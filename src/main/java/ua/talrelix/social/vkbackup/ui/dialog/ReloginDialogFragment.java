/*
 * Dialog asking the user to log in again or leave the application. Each button has its own
 * listener, and each listener holds a reference back to this fragment to reach the host activity.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ua.talrelix.social.vkbackup.R;

public class ReloginDialogFragment extends DialogFragment {

    public static final String tag = ReloginDialogFragment.class.getName();

    public ReloginDialogFragment() {
        super();
        // Back presses and outside touches cannot dismiss the dialog, so one of the two buttons
        // must be chosen.
        this.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder result = new AlertDialog.Builder(getActivity());

        result.setMessage(getString(R.string.main_activity_relogin_message));
        result.setPositiveButton(getString(R.string.try_to_login), new ReloginPositiveListener(this));
        result.setNegativeButton(getString(R.string.leave_the_application), new ReloginNegativeListener(this));

        return result.create();
    }
}
