/*
 * Stand-in for the kankan wheel widget library, which no registry serves: a small working wheel.
 * It shows setVisibleItems items of its adapter, the current one in the middle and its neighbours
 * faded; a vertical drag of one item's height turns it by one item. Each change of the current
 * item is reported to the changing listeners with the old and new index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {

    private static final float NEIGHBOUR_ALPHA = 0.4f;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private AbstractWheelAdapter mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem = 0;
    private float mLastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Keeps the current index.
     */
    public void setViewAdapter(AbstractWheelAdapter adapter) {
        mAdapter = adapter;
        showItems();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        showItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An index outside the adapter, or the current one, changes nothing.
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getHeight() / mVisibleItems;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings the next items into the middle.
                int steps = itemHeight > 0 ? (int) ((mLastY - event.getY()) / itemHeight) : 0;
                if (steps != 0 && mAdapter != null) {
                    mLastY -= steps * itemHeight;
                    int last = mAdapter.getItemsCount() - 1;
                    setCurrentItem(Math.max(0, Math.min(last, mCurrentItem + steps)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showItems() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int first = mCurrentItem - mVisibleItems / 2;
        for (int index = first; index < first + mVisibleItems; index++) {
            View item = index >= 0 && index < mAdapter.getItemsCount()
                    ? mAdapter.getItem(index, null, this) : new View(getContext());
            item.setAlpha(index == mCurrentItem ? 1f : NEIGHBOUR_ALPHA);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
