/*
 * Reads its target according to kind. For kind 0 the target must be a DualOptionView, whose global
 * visible rectangle goes to the first registered PodcastPlayerListener. For any other kind it must
 * be an AppBuildRecommend, whose Android value goes to AppBootstrap.initSdk with the top activity.
 */
package cn.pelrodor.ai.home.impl.ui;

import android.app.Activity;
import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;

import ui.main.PodcastPlayerListener;
import app.ui.base.BaseActivity;
import cn.pelrodor.ai.common.util.ActivityStack;
import cn.pelrodor.ai.common.util.AppUtils;
import cn.pelrodor.ai.config.api.model.AppBuildRecommend;
import app.init.AppBootstrap;
import app.registry.ServiceRegistry;
import app.ui.widget.DualOptionView;

// kind 0: reports the view's visible bounds; otherwise opens the recommended Android target.
public final class ObjectActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ObjectActionRunnable(Object target, int _kindIn) { kind = _kindIn;
        this.target = target;}

    @Override
    public final void run() {
        switch (kind) {
            case 0: { Rect rect = new Rect();
                ((DualOptionView) target).getGlobalVisibleRect(rect);
                ServiceRegistry.firstOf(PodcastPlayerListener.class).onBoundsChanged(rect);
                return;}
            default: { Activity activity = ActivityStack.INSTANCE.getTopActivity();
                BaseActivity baseActivity = null;
                FragmentActivity fragmentActivity;
                if (activity != null) {
                    fragmentActivity = AppUtils.toFragmentActivity(activity);
                } else {
                    fragmentActivity = null;
                }
                // Nothing happens when there is no top activity, or when its converted form is
                // null or not a BaseActivity.
                if (fragmentActivity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) fragmentActivity;
                }
                if (baseActivity != null) {
                    ServiceRegistry.firstOf(AppBootstrap.class).initSdk(baseActivity, ((AppBuildRecommend) target).getAndroid());
                }
                return;}
        }
    }

}
