/*
 * Shows a three-row wheel of clothing effects that switches between a shirt list and a pants list,
 * and applies the chosen effect to the cover fragment held by MainActivity. Both lists are static
 * and are filled once by the static initializer when the class loads, each with a blank entry at
 * index 0. Each wheel change first records the position for the list in view, then adds the chosen
 * effect to the cover or, for an entry whose full image is 0, removes it. The two list buttons
 * swap the wheel's adapter and restore the position last recorded for that list, so each list
 * keeps its own selection while this instance lives.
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

public class CoversEffectFragment extends Fragment {

    private WheelView mEffect;

    /**
     * Last wheel position for each list, written by saveCurrentItem and read when that list is
     * shown again. They are per instance and start at 0, which selects the blank entry.
     */
    private int currentShirtItem = 0;
    private int currentPantsItem = 0;
    /**
     * The list whose adapter the wheel currently shows. The listener indexes it with the wheel
     * position, so it has to be changed together with the adapter on mEffect. Being static, it is
     * shared by all instances of this fragment.
     */
    private static List<Effect> mCurrentList;

    /**
     * Public and static, so the same catalogue objects are shared by every instance and are
     * reachable from outside this class.
     */
    public static List<Effect> mPants;
    public static List<Effect> mShirts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_covers, container, false);
        initViews(v);
        ((MagazineApplication) getActivity().getApplication()).sendEvent("Covers page");
        return v;
    }

    /**
     * Wires the wheel and the buttons. The wheel starts on the shirt list at currentShirtItem,
     * which is 0 for a fresh instance.
     */
    private void initViews(View view) {
        mEffect = (WheelView) view.findViewById(R.id.effect);
        // Both adapters are built once per view and captured by the button listeners, so switching
        // lists only swaps adapters rather than rebuilding them.
        final EffectsAdapter pantsAdapter = new EffectsAdapter(getActivity(), mPants);
        final EffectsAdapter shirtAdapter = new EffectsAdapter(getActivity(), mShirts);
        mEffect.setViewAdapter(shirtAdapter);
        mEffect.setVisibleItems(3);
        mEffect.setCurrentItem(currentShirtItem);
        // Set together with the shirt adapter above, so the listener and saveCurrentItem index the
        // same list the wheel shows.
        mCurrentList = mShirts;
        mEffect.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Runs before the cover is touched, so the wheel's current position is stored
                // under the list in view even if the cover update below fails.
                saveCurrentItem();
                try {
                    CoverFragment cover = ((MainActivity) getActivity()).getCoverFragment();
                    // A zero full image means the entry has nothing to draw, so its effect is
                    // removed from the cover instead of added. The blank entry at index 0 is built
                    // with 0 in that position. For example, moving to shirt index 5 adds the entry
                    // built with shirt05.
                    if (mCurrentList.get(newValue).getEffectFullImage() != 0) {
                        cover.addEffect(mCurrentList.get(newValue));
                    } else {
                        cover.removeEffect(mCurrentList.get(newValue));
                    }
                } catch (NullPointerException e) {
                    // Any NullPointerException in the block, such as when there is no activity or
                    // no cover fragment, is logged and that change is not applied to the cover.
                    // The position already saved above is kept.
                    Log.e("debug", "Ignoring null pointer exception");
                }
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.cover_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setTabVisibility(false);
            }
        });
        ImageView pantsButton = (ImageView) view.findViewById(R.id.cover_pants_list);
        ImageView shirtButton = (ImageView) view.findViewById(R.id.cover_shirt_list);
        shirtButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Must run before mCurrentList is reassigned, so the position of the list being
                // left is saved under that list and not under the new one. The wheel is then moved
                // to the position remembered for shirts.
                saveCurrentItem();
                mCurrentList = mShirts;
                mEffect.setViewAdapter(shirtAdapter);
                mEffect.setCurrentItem(currentShirtItem);
            }
        });
        pantsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order as the shirt button: save the old list's position, then switch to
                // pants and restore currentPantsItem, for example 7 if pants 7 was chosen earlier.
                saveCurrentItem();
                mCurrentList = mPants;
                mEffect.setViewAdapter(pantsAdapter);
                mEffect.setCurrentItem(currentPantsItem);
            }
        });
        // Setting a listener makes the tab view clickable, so taps on it are consumed here and do
        // not reach views behind it.
        View covers = view.findViewById(R.id.covers_tab);
        covers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //dumb click
            }
        });
    }

    /**
     * Picks which remembered index to update by comparing mCurrentList with the two static lists.
     * If it matches neither, nothing is stored.
     */
    private void saveCurrentItem() {
        if (mCurrentList.equals(mShirts)) {
            currentShirtItem = mEffect.getCurrentItem();
        } else if (mCurrentList.equals(mPants)) {
            currentPantsItem = mEffect.getCurrentItem();
        }
    }

    /**
     * Sets both remembered positions back to 0, the blank entry, without moving the wheel or
     * changing the cover. The values are only read when initViews runs or a list button is
     * pressed.
     */
    public void resetIndexes() {
        currentPantsItem = 0;
        currentShirtItem = 0;
    }

    /**
     * Entry 0 is blank, and entries 1 to 44 pair each numbered shirt thumbnail with the shirt
     * drawable of the same number, so wheel index n shows shirt n. That makes 45 entries in all.
     */
    private static void initShirts() {
        mShirts = new ArrayList<Effect>();
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.blank_thumb, 0));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb01, R.drawable.shirt01));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb02, R.drawable.shirt02));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb03, R.drawable.shirt03));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb04, R.drawable.shirt04));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb05, R.drawable.shirt05));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb06, R.drawable.shirt06));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb07, R.drawable.shirt07));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb08, R.drawable.shirt08));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb09, R.drawable.shirt09));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb10, R.drawable.shirt10));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb11, R.drawable.shirt11));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb12, R.drawable.shirt12));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb13, R.drawable.shirt13));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb14, R.drawable.shirt14));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb15, R.drawable.shirt15));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb16, R.drawable.shirt16));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb17, R.drawable.shirt17));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb18, R.drawable.shirt18));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb19, R.drawable.shirt19));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb20, R.drawable.shirt20));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb21, R.drawable.shirt21));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb22, R.drawable.shirt22));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb23, R.drawable.shirt23));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb24, R.drawable.shirt24));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb25, R.drawable.shirt25));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb26, R.drawable.shirt26));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb27, R.drawable.shirt27));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb28, R.drawable.shirt28));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb29, R.drawable.shirt29));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb30, R.drawable.shirt30));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb31, R.drawable.shirt31));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb32, R.drawable.shirt32));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb33, R.drawable.shirt33));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb34, R.drawable.shirt34));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb35, R.drawable.shirt35));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb36, R.drawable.shirt36));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb37, R.drawable.shirt37));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb38, R.drawable.shirt38));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb39, R.drawable.shirt39));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb40, R.drawable.shirt40));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb41, R.drawable.shirt41));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb42, R.drawable.shirt42));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb43, R.drawable.shirt43));
        mShirts.add(new Effect(Effect.EFFECT_TYPE_SHIRT,
                R.drawable.shirt_thumb44, R.drawable.shirt44));

    }

    /**
     * Same layout as initShirts: blank at 0, then pants 1 to 25 at indexes 1 to 25, for 26 entries
     * in all.
     */
    private static void initPants() {
        mPants = new ArrayList<Effect>();
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.blank_thumb, 0));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb01, R.drawable.pants01));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb02, R.drawable.pants02));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb03, R.drawable.pants03));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb04, R.drawable.pants04));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb05, R.drawable.pants05));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb06, R.drawable.pants06));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb07, R.drawable.pants07));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb08, R.drawable.pants08));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb09, R.drawable.pants09));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb10, R.drawable.pants10));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb11, R.drawable.pants11));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb12, R.drawable.pants12));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb13, R.drawable.pants13));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb14, R.drawable.pants14));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb15, R.drawable.pants15));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb16, R.drawable.pants16));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb17, R.drawable.pants17));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb18, R.drawable.pants18));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb19, R.drawable.pants19));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb20, R.drawable.pants20));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb21, R.drawable.pants21));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb22, R.drawable.pants22));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb23, R.drawable.pants23));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb24, R.drawable.pants24));
        mPants.add(new Effect(Effect.EFFECT_TYPE_PANTS,
                R.drawable.pants_thumb25, R.drawable.pants25));
    }

    static {
        // Runs once when the class is loaded, before any instance exists, so mShirts and mPants
        // are already built when initViews makes its adapters.
        initShirts();
        initPants();
    }

}
