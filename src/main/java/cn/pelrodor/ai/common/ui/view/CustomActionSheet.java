/*
 * Holds the parts of an overlay action sheet on an Activity: a mask view, the sheet view, the
 * container wrapping them and the parent it sits in. dismiss slides the sheet down and fades the
 * mask, then removes the container once both animations end; a click on the view with id 1200
 * calls dismiss only while cancelable is true.
 */
package cn.pelrodor.ai.common.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class CustomActionSheet extends View implements View.OnClickListener {
    public final Activity activity;

    public View maskView;
    public View sheetView;
    public FrameLayout container;
    public boolean cancelable = true;
    public boolean visible;
    public ViewGroup parentView;
    public ViewGroup rootView = null;

    public CustomActionSheet(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 设置弹出按钮是否可取消，默认为可取消
     *
     * @param cancelable 是否可取消
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 指定根视图
     *
     * @param rootView ViewGroup
     */
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public final void dismiss() {
        // The flag is cleared before animating, so a second dismiss during the animation returns
        // here and does nothing.
        if (!visible) {
            return;
        }
        visible = false;
        if (sheetView != null) {
            // A toY of 1 relative to self moves the sheet down by its own full height; fill-after
            // keeps it there instead of snapping back before removal.
            Animation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1
            );
            trans.setDuration(200);
            trans.setFillAfter(true);
            sheetView.startAnimation(trans);

            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(300);
            alpha.setFillAfter(true);
            maskView.startAnimation(alpha);
            // The 300 ms delay equals the longer animation (200 ms slide, 300 ms fade), so removal
            // waits until both finish; parentView must be set by then.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    parentView.removeView(container);
                }
            }, 300);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == 1200) {
            if (cancelable) {
                dismiss();
            }
        }
    }
}
