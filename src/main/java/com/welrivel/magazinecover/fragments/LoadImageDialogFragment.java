package com.welrivel.magazinecover.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welrivel.magazinecover.MainActivity;
import com.welrivel.magazinecover.R;

import java.io.File;

/**
 * Lets the user take the cover's photo with the camera or pick it from the gallery. Both are
 * started on the activity, so that MainActivity.onActivityResult gets the result.
 */
public class LoadImageDialogFragment extends DialogFragment {

    private static final int CAMERA = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.load_image).setItems(R.array.load_image_choices,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity activity = (MainActivity) getActivity();
                        if (which == CAMERA) {
                            // The camera writes into this file, which onActivityResult then shows.
                            // Without the pictures folder there is no file, and no camera.
                            File photo = activity.getCoverFragment()
                                    .getOutputMediaFile("camera_" + System.currentTimeMillis());
                            if (photo == null) {
                                return;
                            }
                            Uri fileUri = Uri.fromFile(photo);
                            activity.setFileUri(fileUri);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            activity.startActivityForResult(intent,
                                    MainActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, MainActivity.SELECT_PHOTO);
                        }
                    }
                });
        return builder.create();
    }
}
