/*
 * Offers three actions on the cover being edited: share, save under a chosen name, and open the
 * album. Sharing first saves the cover under TEMP_FILE_NAME and then shows ShareDialogFragment.
 * Saving asks for a name in a dialog and checks it before passing it to the cover fragment. Share
 * and save reach the cover through MainActivity.getCoverFragment, so they expect the host activity
 * to be a MainActivity.
 */
package com.welrivel.magazinecover.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrivel.magazinecover.MagazineApplication;
import com.welrivel.magazinecover.MainActivity;
import com.welrivel.magazinecover.R;
import com.welrivel.magazinecover.com.welrivel.magazinecover.activities.AlbumActivity;

public class ShareFragment extends Fragment {

    private static final String TEMP_FILE_NAME = "temp";
    private static final String SHARE_DIALOG_TAG = "share";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_save_layout, container, false);
        initViews(v);
        ((MagazineApplication) getActivity().getApplication()).sendEvent("Share page");
        return v;
    }

    private void initViews(View view) {
        LinearLayout share = (LinearLayout) view.findViewById(R.id.share);
        LinearLayout save = (LinearLayout) view.findViewById(R.id.save);
        LinearLayout album = (LinearLayout) view.findViewById(R.id.album);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the dialog is shown, so the temporary save is requested before any
                // share option can be picked.
                save();
                showShareDialog();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildSaveDialog().show();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                // Started on the activity, so the SELECT_FROM_ALBUM result is delivered to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, MainActivity.SELECT_FROM_ALBUM);
            }
        });
    }

    private Dialog buildSaveDialog() {
        // Inflated with no parent because the AlertDialog hosts it. The name field is read from
        // this view when OK is pressed.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save, null);
        ((MainActivity) getActivity()).getCoverFragment()
                .saveLocal();
        // saveLocal above runs as soon as the dialog is built, before the user types a name or
        // cancels.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.save).setView(view);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView name = (TextView) view.findViewById(R.id.image_name);
                String imageName = name.getText().toString();
                // An empty name gets a short toast and nothing is saved. The AlertDialog still
                // closes on OK, so the user has to press save again.
                if (imageName.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.empty_name),
                            Toast.LENGTH_SHORT).show();
                } else if (!isCorrectName(imageName)) {
                    // Names with characters outside isCorrectName's set, such as "a/b", are
                    // rejected with a long toast.
                    Toast.makeText(getActivity(), getString(R.string.incorrect_name),
                            Toast.LENGTH_LONG).show();
                } else {
                    ((MainActivity) getActivity()).getCoverFragment().save(imageName, true);
                }
            }
        }).setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    // Cancel does nothing more, because AlertDialog buttons close the dialog on
                    // their own.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    private void showShareDialog() {
        DialogFragment dialog = new ShareDialogFragment();
        dialog.show(getFragmentManager(), SHARE_DIALOG_TAG);
    }

    /**
     * INVISIBLE keeps the view's layout space, so hiding this panel does not shift the views
     * around it.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Calls saveLocal and then saves under TEMP_FILE_NAME with false, where the save dialog passes
     * true.
     */
    private void save() {
        ((MainActivity) getActivity()).getCoverFragment().saveLocal();
        ((MainActivity) getActivity()).getCoverFragment().save(
                TEMP_FILE_NAME,
                false);
    }

    /**
     * Accepts only letters, digits, spaces and the listed symbols, so "My cover 1" matches while
     * "cover.png" fails on the dot. Because of the '*', an empty string would also match, but the
     * save dialog rejects empty names before calling this.
     */
    private boolean isCorrectName(String name) {
        // hyphen escaped so it is a literal, not a range from ')' to '_'
        String regex = "[A-Za-z0-9!@#$%^&*()\\-_=+ ]*";
        return name.matches(regex);
    }

}
