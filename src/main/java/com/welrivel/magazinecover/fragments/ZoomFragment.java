package com.welrivel.magazinecover.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrivel.magazinecover.R;

/**
 * Overlay of the photo tab: tells the user that the photo can be pinched and moved.
 */
public class ZoomFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zoom, container, false);
    }

    /**
     * As ShareFragment's: call only after the view exists. INVISIBLE keeps the layout space.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.INVISIBLE);
        }
    }
}
