/*
 * Stand-in for the kankan wheel widget library, which no registry serves: the adapter that gives
 * WheelView its item views.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelAdapter {

    public abstract View getItem(int index, View cachedView, ViewGroup parent);

    public abstract int getItemsCount();
}
