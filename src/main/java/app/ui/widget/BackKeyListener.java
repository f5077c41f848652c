/*
 * Key listener that hides the host's overlay, when one exists, on ACTION_UP of KEYCODE_BACK and
 * consumes that event; every other key or action passes through.
 */
package app.ui.widget;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

    public final TitleBarBase host;

    public BackKeyListener(TitleBarBase host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        TitleBarBase base = this.host;
        if (base.overlay != null && event.getAction() == 1 && keyCode == 4) {
            base.overlay.hide();
            return true;
        }
        return false;
    }
}
