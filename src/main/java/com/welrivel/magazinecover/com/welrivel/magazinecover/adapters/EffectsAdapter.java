/*
 * Supplies the views of a wheel widget that scrolls through effects, one thumbnail per Effect in
 * the given list. getItem reuses the wheel's cached view when one is passed, otherwise inflates
 * effect_item without attaching it, and sets its image from the effect's shortcut drawable;
 * getItemsCount reports the list size.
 */
package com.welrivel.magazinecover.com.welrivel.magazinecover.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrivel.magazinecover.R;
import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Effect;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class EffectsAdapter extends AbstractWheelAdapter {

	private List<Effect>    mItems;
	private LayoutInflater mInflater;

	public EffectsAdapter(Context context, List<Effect> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mItems = items;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		LinearLayout item;
		if (cachedView != null) {
			item = (LinearLayout) cachedView;

		} else {
			item = (LinearLayout) mInflater.inflate(R.layout.effect_item, parent, false);
		}

		ImageView image = (ImageView) item.findViewById(R.id.effect_thumbnail);
		image.setImageResource(mItems.get(index).getEffectShortcut());

		return item;

	}

	@Override
	public int getItemsCount() {
		return mItems.size();
	}


}
