/*
 * Toolbar base class that replaces its children with a layout resource and pads itself for the
 * status bar. inflateLayout clears existing views, inflates the layout into itself, zeroes padding
 * and content insets, and installs one reused TitleBarInsetsListener before requesting insets; it
 * runs from the constructor and again from onFinishInflate. Subclasses extend it to look up their
 * views and fill in empty hooks such as bindActivity.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ui.base.BaseActivity;

import java.util.WeakHashMap;

public class TitleBar extends Toolbar {

    public final int layoutId;

    /**
     * Written by TitleBarInsetsListener so that insets equal to those already applied are skipped.
     */
    public WindowInsetsCompat lastInsets = null;
    public TitleBarInsetsListener insetsListener;

    public TitleBar(Context context, int i) {
        super(context, null, 0);
        this.layoutId = i;
        inflateLayout();
    }

    public void bindActivity(BaseActivity baseActivity) {
    }

    public void inflateLayout() {
        removeAllViews();
        setPadding(0, 0, 0, 0);
        View.inflate(getContext(), this.layoutId, this);
        setContentInsetsAbsolute(0, 0);
        setFitsSystemWindows(true);
        if (this.insetsListener == null) {
            this.insetsListener = new TitleBarInsetsListener(this);
        }
        final TitleBarInsetsListener listener = this.insetsListener;
        ViewCompat.setOnApplyWindowInsetsListener(this, listener);
        // Requesting insets right after setting the listener makes it run now, not only on the
        // next inset change.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void setTitle(int i) {
        super.setTitle(i);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
    }

    public void showBackButton(OnClickListener onMultiClickListener) {
    }

    public void setCloseVisible(boolean z) {
    }

    public void setOnCloseListener(OnClickListener onClickListener) {
    }

    public void setOnBackIconListener(OnClickListener onClickListener) {
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        inflateLayout();
    }

    @Override
    public int getMinimumWidth() {
        return super.getMinimumWidth();
    }
}
