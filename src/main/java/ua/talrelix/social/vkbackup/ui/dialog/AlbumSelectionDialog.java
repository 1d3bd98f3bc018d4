/*
 * Confirmation dialog for downloading photo albums. It lists the albums whose ids were passed to
 * newInstance, under a header with their total photo count. The positive button starts
 * DownloadsIntentService for those ids and adds a photos-of-me refresh when the special id is
 * among them. It then shows a centered toast and asks MainActivity to start ad loading. The dialog
 * itself handles both buttons through onClick.
 */
package ua.talrelix.social.vkbackup.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.service.DownloadsIntentService;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.adapter.PhotoAlbumAdapter;

/**
 * Dialog with selection of albums and confirmation of downloading
 */
public class AlbumSelectionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String tag = AlbumSelectionDialog.class.getName();

    /**
     * Adds up size over every album in the adapter; albums of 10 and 25 photos give 35, and an
     * empty adapter gives 0.
     */
    private static int countPhotos(final PhotoAlbumAdapter adapter) {
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            count += adapter.getAlbum(i).size;
        }
        return count;
    }

    public AlbumSelectionDialog() {
        super();
        // An empty Bundle ensures getArguments is non-null for newInstance.
        setArguments(new Bundle());
    }

    public static AlbumSelectionDialog newInstance(final long[] albumIds) {
        AlbumSelectionDialog dialog = new AlbumSelectionDialog();
        dialog.getArguments().putLongArray("ALBUMS_IDS", albumIds);
        return dialog;
    }

    private PhotoAlbumAdapter buildAdapter() {
        final DaoSession session = DatabaseHolder.getSession(getActivity());
        final PhotoAlbumAdapter result = new PhotoAlbumAdapter(session);
        // Albums are loaded for exactly the stored ids, and selectionMode is switched on
        // afterwards.
        result.loadAlbums(getActivity(), getArguments().getLongArray("ALBUMS_IDS"), true);
        result.selectionMode = true;
        return result;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {

            case Dialog.BUTTON_POSITIVE:
                long[] ids = getArguments().getLongArray("ALBUMS_IDS");
                Activity activity = getActivity();
                activity.startService(DownloadsIntentService.createAlbumsIntent(activity, ids));

                // The scan stops at the first match; the extra refresh intent is sent at most
                // once.
                boolean isMyAlbumsSelected = false;
                for (int i = 0; i < getArguments().getLongArray("ALBUMS_IDS").length; i++) {
                    // special album id that also needs the photos of me to be refreshed
                    if (getArguments().getLongArray("ALBUMS_IDS")[i] == -2147483648L) {
                        isMyAlbumsSelected = true;
                        break;
                    }
                }

                if (isMyAlbumsSelected) {
                    activity = getActivity();
                    activity.startService(DownloadsIntentService.createPhotosOfMeRefreshIntent(activity));
                }

                Toast starting = Toast.makeText(getActivity(), getString(R.string.starting_download_toast_message),Toast.LENGTH_LONG);
                try {
                    // The toast's default view is searched for the framework's "message" TextView
                    // so its text can be centered. The lookup is wrapped in a catch-all because
                    // Toast.getView can return null on newer platforms; if it fails, the toast is
                    // still shown, just not centered.
                    Resources systemResources = Resources.getSystem();
                    int textViewId = systemResources.getIdentifier("message", "id", systemResources.getResourcePackageName(android.R.id.text1));
                    View view = starting.getView().findViewById(textViewId);
                    if (view instanceof TextView) {
                        ((TextView)view).setGravity(Gravity.CENTER);
                    }
                } catch (Throwable ignored) {}
                starting.show();

                activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startAdLoading();
                }
                break;

            // Nothing to do here, because the dialog dismisses itself after a button click.
            case Dialog.BUTTON_NEGATIVE:
                break;
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final PhotoAlbumAdapter adapter = buildAdapter();

        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), getTheme());
        // A null listener means tapping a row does not close the dialog or report the tap back
        // here.
        dialog.setAdapter(adapter, null);
        dialog.setPositiveButton(getActivity().getString(R.string.start_downloading), this);
        dialog.setNegativeButton(getActivity().getString(android.R.string.cancel), this);
        dialog.setTitle(getActivity().getString(R.string.albums_downloading_confirmation_message));

        final AlertDialog alertDialog = dialog.create();

        // The ListView is available only after create(), which is why the header is added
        // afterwards.
        final ListView dialogListView = alertDialog.getListView();
        dialogListView.setHeaderDividersEnabled(false);
        final TextView headerView = new TextView(getActivity());
        // The count comes from a second adapter built the same way as the one shown in the list.
        headerView.setText(getString(R.string.photos_to_download_numb, countPhotos(buildAdapter())));
        headerView.setGravity(Gravity.CENTER);
        // Passing false for isSelectable makes the header a non-clickable row.
        dialogListView.addHeaderView(headerView, null, false);

        return alertDialog;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toast.makeText(getActivity(), "onViewCreated", Toast.LENGTH_LONG).show();
    }
}
