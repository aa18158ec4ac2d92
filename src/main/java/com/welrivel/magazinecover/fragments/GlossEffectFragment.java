/*
 * Shows a three-row wheel of jewellery effects and applies the chosen one to the cover fragment
 * held by MainActivity. The single static list is built once when the class loads, with a blank
 * entry at index 0. A wheel change adds the selected effect to the cover, or removes it when the
 * entry's full image is 0. It then records the position, so the position is restored the next time
 * this instance creates its view.
 */
package com.welrivel.magazinecover.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrivel.magazinecover.MagazineApplication;
import com.welrivel.magazinecover.MainActivity;
import com.welrivel.magazinecover.R;
import com.welrivel.magazinecover.com.welrivel.magazinecover.adapters.EffectsAdapter;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Effect;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class GlossEffectFragment extends Fragment {

    private WheelView mEffect;

    /**
     * Read by initViews to restore the wheel. 0 selects the blank entry.
     */
    private int currentJeweleryItem = 0;

    public static List<Effect> mJewelery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gloss, container, false);
        initViews(v);
        ((MagazineApplication) getActivity().getApplication()).sendEvent("Gloss page");
        return v;
    }

    private void initViews(View view) {
        mEffect = (WheelView) view.findViewById(R.id.effect);
        final EffectsAdapter jeweleryAdapter = new EffectsAdapter(getActivity(), mJewelery);
        mEffect.setViewAdapter(jeweleryAdapter);
        mEffect.setVisibleItems(3);
        mEffect.setCurrentItem(currentJeweleryItem);
        mEffect.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    CoverFragment cover = ((MainActivity) getActivity()).getCoverFragment();
                    // Same rule as the covers wheel: a zero full image removes the effect and
                    // anything else adds it. For example, index 3 adds the entry built with
                    // jewelery03.
                    if (mJewelery.get(newValue).getEffectFullImage() != 0) {
                        cover.addEffect(mJewelery.get(newValue));
                    } else {
                        cover.removeEffect(mJewelery.get(newValue));
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the block is logged, and that change is
                    // not applied to the cover.
                    Log.e("debug", "Ignoring null pointer exception");
                }
                // Placed after the try block, so the position is stored even when the cover update
                // was skipped.
                saveCurrentItem();
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.cover_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setTabVisibility(false);
            }
        });
        View gloss = view.findViewById(R.id.covers_tab);
        gloss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //dumb click
            }
        });
    }

    private void saveCurrentItem() {
        currentJeweleryItem = mEffect.getCurrentItem();
    }

    /**
     * Sets the remembered position to 0 without moving the wheel. It only takes effect the next
     * time initViews runs.
     */
    public void resetIndexes() {
        currentJeweleryItem = 0;
    }

    private static void initJewelery() {
        // Index 0 is blank, followed by 6 items, giving indexes 0 to 6.
        mJewelery = new ArrayList<Effect>();
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.blank_thumb, 0));
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.jewelery_thumb01, R.drawable.jewelery01));
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.jewelery_thumb02, R.drawable.jewelery02));
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.jewelery_thumb03, R.drawable.jewelery03));
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.jewelery_thumb04, R.drawable.jewelery04));
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.jewelery_thumb05, R.drawable.jewelery05));
        mJewelery.add(new Effect(Effect.EFFECT_TYPE_JEWELLERY,
                R.drawable.jewelery_thumb06, R.drawable.jewelery06));
    }

    static {
        // Runs once at class load, so mJewelery is filled before any adapter is made from it.
        initJewelery();
    }

}
