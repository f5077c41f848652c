/*
 * Bottom-sheet style overlay: hide slides the panel down out of view while the content fades, then
 * empties the mask container and detaches it from its parent. A click on a view with id 1200
 * dismisses it only while cancelable is true, and BackKeyListener calls hide on the back key. The
 * showing flag guards hide, so repeated calls animate only once.
 */
package app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.base.BaseActivity;

public final class AnimatedOverlay extends View implements View.OnClickListener {

    public final BaseActivity activity;
    public LinearLayoutCompat panel;
    public View contentView;
    public FrameLayout maskContainer;
    public ViewGroup parent;
    /**
     * Must be true for hide to do anything; hide clears it first, so a second call returns at
     * once.
     */
    public boolean showing;
    public boolean cancelable = true;
    public ViewGroup rootView = null;

    public AnimatedOverlay(BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = baseActivity;
    }

    public final void hide() {
        if (this.showing) {
            this.showing = false;
            View view = this.panel;
            if (view != null) {
                // RELATIVE_TO_SELF Y from 0 to 1.0 moves the panel down by its own full height
                // over 200 ms; fill-after keeps it there.
                TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                translateAnimation.setDuration(200);
                translateAnimation.setFillAfter(true);
                view.startAnimation(translateAnimation);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                this.contentView.startAnimation(alphaAnimation);
                // Removal waits 300 ms, as long as the fade, so the views are not detached
                // mid-animation; maskContainer and parent must be non-null by then.
                this.maskContainer.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        AnimatedOverlay.this.maskContainer.removeAllViews();
                        AnimatedOverlay.this.parent.removeView(AnimatedOverlay.this.maskContainer);
                    }
                }, 300);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == 1200 && this.cancelable) {
            hide();
        }
    }

    public final void setCancelable(boolean z) {
        this.cancelable = z;
    }

    public final void setRootView(ViewGroup viewGroup) {
        this.rootView = viewGroup;
    }
}
