/*
 * Shows a plain information dialog with a fixed message and an OK button.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ua.talrelix.social.vkbackup.R;

public class AlbumOptionsDialog extends DialogFragment {

    public static final String tag = AlbumOptionsDialog.class.getName();

    /**
     * @inheritDoc
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), getTheme());
        // A null listener is enough here, because an AlertDialog button dismisses the dialog after
        // its listener runs.
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.setMessage(getString(R.string.albums_of_me_info_dialog));
        return dialog.create();
    }
}
