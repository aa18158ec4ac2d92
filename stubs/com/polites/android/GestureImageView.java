/*
 * Stand-in for the gesture-imageview library (com.polites.android), which no registry serves.
 * With zoom on, one finger drags the image and two fingers pinch it between the minimum and
 * maximum scale; a tap without a drag is a click. With zoom off it is a plain ImageView. myX and
 * myY are the image's offset in pixels and myScale its scale, drawn about the view's centre.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public float myX;
    public float myY;
    public float myScale = 1f;

    private float mMinScale = 0.8f;
    private float mMaxScale = 4f;
    private boolean mZoomEnabled;
    private boolean mMoved;
    private float mLastX;
    private float mLastY;
    private float mLastSpacing;

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setStartingScale(float scale) {
        myScale = scale;
        invalidate();
    }

    public void setStartingPosition(float x, float y) {
        myX = x;
        myY = y;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMoved = true;
                mLastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    myScale = Math.max(mMinScale, Math.min(mMaxScale, myScale * spacing / mLastSpacing));
                    mLastSpacing = spacing;
                } else {
                    float dx = event.getX() - mLastX;
                    float dy = event.getY() - mLastY;
                    if (mMoved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        mMoved = true;
                        myX += dx;
                        myY += dy;
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(staying);
                mLastY = event.getY(staying);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(myX, myY);
        canvas.scale(myScale, myScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
