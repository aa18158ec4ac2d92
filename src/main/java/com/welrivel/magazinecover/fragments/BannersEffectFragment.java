/*
 * Lets the user pick one lipstick, eye or eyeliner effect on a single three-row wheel and applies
 * the choice to the cover screen. Three static lists are built once when the class loads, and each
 * one starts with a blank entry whose full image is 0. onCreateView inflates the layout, and
 * initViews binds the wheel, three list-switch buttons, a close button and a click-blocking tab.
 * The wheel listener adds the chosen effect to MainActivity's CoverFragment, or removes it for the
 * blank entry, and then records the position per list. Switching lists saves the position of the
 * list being left and restores the stored position of the new one.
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

public class BannersEffectFragment extends Fragment{

    /**
     * Static catalogues shared by every instance. In each list, index 0 is the blank entry with
     * full image 0, which the wheel listener treats as a removal.
     */
    public static List<Effect> mLipsticks;
    public static List<Effect> mEyes;
    public static List<Effect> mEyeliners;

    /**
     * The list the wheel currently shows. Listeners read items from it by wheel index, so it must
     * always change together with the wheel's adapter. Being static, it is shared by all instances
     * of this fragment.
     */
    private static List<Effect> mCurrentList;

    private WheelView mEffect;

    /**
     * Last wheel position per list, held on the instance and starting at 0. They let each list
     * reopen where the user left it after switching.
     */
    private int currentLipstickItem = 0;
    private int currentEyeItem = 0;
    private int currentEyelinerItem = 0;


    static {
        // Runs once when the class loads, so all three lists exist before any instance builds its
        // adapters.
        initLipstick();
        initEyes();
        initEyeliners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_banners, container, false);
        initViews(v);

        ((MagazineApplication)getActivity().getApplication()).sendEvent("Banners page");
        return v;
    }

    private void initViews(View v){
        mEffect = (WheelView) v.findViewById(R.id.effect);

        // One adapter per list is built up front, so a list switch only swaps adapters.
        final EffectsAdapter lipstickAdapter = new EffectsAdapter(getActivity(), mLipsticks);
        final EffectsAdapter eyesAdapter = new EffectsAdapter(getActivity(), mEyes);
        final EffectsAdapter eyelinerAdapter = new EffectsAdapter(getActivity(), mEyeliners);

        // Starts on the lipstick list. mCurrentList is set to match just below, before the
        // listeners that index into it are registered.
        mEffect.setViewAdapter(lipstickAdapter);
        mEffect.setVisibleItems(3);
        mEffect.setCurrentItem(currentLipstickItem);
        mCurrentList = mLipsticks;
        mEffect.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    CoverFragment cover = ((MainActivity) getActivity()).getCoverFragment();
                    // A full image of 0 marks a blank entry, so choosing it removes that list's
                    // effect instead of adding one. For example, moving the lipstick wheel from 3
                    // to 0 calls removeEffect with the blank lipstick entry.
                    if (mCurrentList.get(newValue).getEffectFullImage() != 0)
                        cover.addEffect(mCurrentList.get(newValue));
                    else
                        cover.removeEffect(mCurrentList.get(newValue));
                } catch (NullPointerException e){
                    Log.e("debug", "Ignoring null pointer exception");
                }

                // Runs whether or not the cover update succeeded, so the remembered position
                // follows the wheel.
                saveCurrentItem();
            }
        });

        ImageView close = (ImageView) v.findViewById(R.id.cover_close);
        // The cast assumes the host activity is MainActivity. The tab is hidden through
        // setTabVisibility(false).
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setTabVisibility(false);
            }
        });

        ImageView lipstickButton = (ImageView) v.findViewById(R.id.banner_lipstick_list);
        ImageView eyeButton = (ImageView) v.findViewById(R.id.banner_eye_list);
        ImageView eyelinerButton = (ImageView) v.findViewById(R.id.banner_eyeliner_list);

        lipstickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position of the list being left before swapping. List.equals compares
                // contents, and each list's effects carry a different type, so no two of the three
                // lists compare equal. If the lipstick list is already shown, nothing is stored
                // here because the wheel listener has already saved that position.
                if (mCurrentList.equals(mEyes)) currentEyeItem = mEffect.getCurrentItem();
                else if (mCurrentList.equals(mEyeliners)) currentEyelinerItem = mEffect.getCurrentItem();
                mCurrentList = mLipsticks;
                mEffect.setViewAdapter(lipstickAdapter);
                mEffect.setCurrentItem(currentLipstickItem);
            }
        });

        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save-then-swap order as the lipstick button. Swapping mCurrentList first
                // would store the old wheel position under the wrong list.
                if (mCurrentList.equals(mLipsticks)) currentLipstickItem = mEffect.getCurrentItem();
                else if (mCurrentList.equals(mEyeliners)) currentEyelinerItem = mEffect.getCurrentItem();
                mCurrentList = mEyes;
                mEffect.setViewAdapter(eyesAdapter);
                mEffect.setCurrentItem(currentEyeItem);
            }
        });

        eyelinerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the eyeliner list. Its restored index stays within range
                // because it was saved from this list's own wheel or reset to 0.
                if (mCurrentList.equals(mEyes)) currentEyeItem = mEffect.getCurrentItem();
                else if (mCurrentList.equals(mLipsticks)) currentLipstickItem = mEffect.getCurrentItem();
                mCurrentList = mEyeliners;
                mEffect.setViewAdapter(eyelinerAdapter);
                mEffect.setCurrentItem(currentEyelinerItem);
            }
        });

        // Just to block clicking on tab
        View tab = v.findViewById(R.id.covers_tab);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Copies the wheel position into the field for whichever list is shown. Only one branch can
     * match, because the three lists never compare equal.
     */
    private void saveCurrentItem(){
        if (mCurrentList.equals(mEyes)){
            currentEyeItem = mEffect.getCurrentItem();
        } else if (mCurrentList.equals(mLipsticks)) {
            currentLipstickItem = mEffect.getCurrentItem();
        } else if (mCurrentList.equals(mEyeliners)) {
            currentEyelinerItem = mEffect.getCurrentItem();
        }
    }

    /**
     * Only clears the remembered positions. The wheel and the cover's effects are left untouched.
     * The next button click saves the shown list's wheel position over its zero, so only the other
     * two lists reopen at their blank entry.
     */
    public void resetIndexes(){
        currentEyelinerItem = 0;
        currentLipstickItem = 0;
        currentEyeItem = 0;
    }

    /**
     * Holds 21 entries: the blank entry at index 0, then thumbnails 01 to 20 at indexes 1 to 20,
     * each paired with its full image.
     */
    private static void initLipstick(){
        mLipsticks = new ArrayList<Effect>();

        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.blank_thumb, 0));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb01, R.drawable.lipstick01));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb02, R.drawable.lipstick02));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb03, R.drawable.lipstick03));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb04, R.drawable.lipstick04));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb05, R.drawable.lipstick05));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb06, R.drawable.lipstick06));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb07, R.drawable.lipstick07));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb08, R.drawable.lipstick08));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb09, R.drawable.lipstick09));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb10, R.drawable.lipstick10));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb11, R.drawable.lipstick11));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb12, R.drawable.lipstick12));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb13, R.drawable.lipstick13));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb14, R.drawable.lipstick14));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb15, R.drawable.lipstick15));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb16, R.drawable.lipstick16));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb17, R.drawable.lipstick17));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb18, R.drawable.lipstick18));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb19, R.drawable.lipstick19));
        mLipsticks.add(new Effect(Effect.EFFECT_TYPE_LIPSTICK, R.drawable.lipstick_thumb20, R.drawable.lipstick20));
    }

    /**
     * Holds 23 entries: the blank entry, then 22 thumbnail and full-image pairs. All use the
     * eyepicker type, which keeps this list unequal to the other two.
     */
    private static void initEyes(){
        mEyes = new ArrayList<Effect>();

        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.blank_thumb, 0));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb01, R.drawable.eye01));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb02, R.drawable.eye02));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb03, R.drawable.eye03));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb04, R.drawable.eye04));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb05, R.drawable.eye05));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb06, R.drawable.eye06));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb07, R.drawable.eye07));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb08, R.drawable.eye08));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb09, R.drawable.eye09));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb10, R.drawable.eye10));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb11, R.drawable.eye11));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb12, R.drawable.eye12));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb13, R.drawable.eye13));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb14, R.drawable.eye14));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb15, R.drawable.eye15));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb16, R.drawable.eye16));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb17, R.drawable.eye17));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb18, R.drawable.eye18));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb19, R.drawable.eye19));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb20, R.drawable.eye20));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb21, R.drawable.eye21));
        mEyes.add(new Effect(Effect.EFFECT_TYPE_EYEPICKER, R.drawable.eye_thumb22, R.drawable.eye22));
    }

    /**
     * Holds 20 entries: the blank entry, then 19 thumbnail and full-image pairs, all of the
     * eyeliner type.
     */
    private static void initEyeliners(){
        mEyeliners = new ArrayList<Effect>();

        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.blank_thumb, 0));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb01, R.drawable.eyeliner01));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb02, R.drawable.eyeliner02));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb03, R.drawable.eyeliner03));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb04, R.drawable.eyeliner04));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb05, R.drawable.eyeliner05));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb06, R.drawable.eyeliner06));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb07, R.drawable.eyeliner07));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb08, R.drawable.eyeliner08));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb09, R.drawable.eyeliner09));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb10, R.drawable.eyeliner10));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb11, R.drawable.eyeliner11));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb12, R.drawable.eyeliner12));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb13, R.drawable.eyeliner13));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb14, R.drawable.eyeliner14));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb15, R.drawable.eyeliner15));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb16, R.drawable.eyeliner16));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb17, R.drawable.eyeliner17));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb18, R.drawable.eyeliner18));
        mEyeliners.add(new Effect(Effect.EFFECT_TYPE_EYELINER, R.drawable.eyeliner_thumb19, R.drawable.eyeliner19));
    }
}
