/*
 * Stand-in for the kankan wheel widget library, which no registry serves: the listener that
 * WheelView tells of each change of its current item.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
