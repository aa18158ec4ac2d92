package com.welrivel.magazinecover.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welrivel.magazinecover.MainActivity;
import com.welrivel.magazinecover.R;

/**
 * Asks before sending the cover that ShareFragment wrote (MainActivity.getSavedImage) to another
 * app through a chooser.
 */
public class ShareDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.share).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent while no cover has been written, as when the pictures
                        // folder could not be made.
                        if (!((MainActivity) getActivity()).isImageSaved()) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(((MainActivity) getActivity()).getSavedImage()));
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    }
                }).setNegativeButton(getString(R.string.cancel), null);
        return builder.create();
    }
}
