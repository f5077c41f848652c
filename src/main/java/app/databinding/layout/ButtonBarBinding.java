/*
 * Holds an already inflated layout: a LinearLayout root with one button and two text views, all
 * assigned once by the constructor and never changed. getRoot returns that root to ViewBinding
 * callers.
 */
package app.databinding.layout;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ButtonBarBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootLayout;
    public final Button actionButton;
    public final TextView titleView;
    public final TextView messageView;

    public ButtonBarBinding(LinearLayout rootLayout, Button actionButton, TextView titleView, TextView messageView) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
