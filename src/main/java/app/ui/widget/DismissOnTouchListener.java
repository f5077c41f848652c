/*
 * Touch listener that dismisses the given OptionPickerLayout on any touch event and returns false,
 * so the event is not consumed.
 */
package app.ui.widget;

import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {

    public final OptionPickerLayout dialog;

    public DismissOnTouchListener(OptionPickerLayout dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.dialog.dismiss();
        return false;
    }
}
