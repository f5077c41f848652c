/*
 * Holds an activity, an overlay and a root layout; BackKeyListener reads overlay to hide it on
 * back.
 */
package app.ui.widget;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.base.BaseActivity;

public abstract class TitleBarBase {
    public BaseActivity activity;
    public AnimatedOverlay overlay;
    public LinearLayoutCompat rootLayout;
}
