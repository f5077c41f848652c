/*
 * Toolbar base that fills itself from one layout resource and wires window-insets handling;
 * subclasses override initViews, call super first and then look up their own child views.
 * initViews runs from the constructor and again from onFinishInflate, and each run removes every
 * child and inflates the layout again, so view references found by an earlier run point at
 * detached views. The click, close and back hooks are empty here and act only where a subclass
 * overrides them.
 */
package cn.pelrodor.ai.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.o0_2;
import androidx.core.view.e1_2;
import androidx.core.view.y0_2;

import java.util.WeakHashMap;

import cn.pelrodor.ai.account.impl.login.onekey.CloseClickListener;

public class BaseTitleBar extends Toolbar {

    /* 注册 OnApplyWindowInsetsListener 回调，以拦截和处理传递到视图中的插入。 */
    public InsetsListener windowInsetsListener;

    public e1_2 insetsCompat = null;

    /**
     * Layout inflated into this bar on every initViews call.
     */
    public final int layoutRes;

    public BaseTitleBar(Context context, int layoutId) {
        super(context, null, 0);
        this.layoutRes = layoutId;
        // This runs inside the superclass constructor, so an overriding initViews executes before
        // the subclass constructor body and its field initializers.
        initViews();
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return super.getMinimumWidth();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void initViews() {
        // 移除所有子布局
        removeAllViews();

        // 去除padding
        setPadding(0, 0, 0, 0);

        // 加载布局
        inflate(getContext(), layoutRes, this);

        // 重置内容区域设置
        if (t == null) {
            t = new o0_2();
        }
        o0_2 res = t;
        res.h = false;
        res.e = 0;
        res.a = 0;
        res.f = 0;
        res.b = 0;

        setFitsSystemWindows(true);

        // Created once and reused, so repeated initViews calls register the same listener instead
        // of a new one each time.
        if (windowInsetsListener == null) {
            windowInsetsListener = new InsetsListener(this);
        }
        WeakHashMap<View, y0_2> viewMap = androidx.core.view.l0_2.a;
        androidx.core.view.l0_2.i_2.u(this, windowInsetsListener);
        androidx.core.view.l0_2.h_2.c(this);
    }

    /**
     * 设置标题
     *
     * @param resId 资源ID
     */
    @Override
    public void setTitle(@StringRes int resId) {
        super.setTitle(resId);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * 设置关闭按钮点击监听
     *
     * @param listener 监听
     */
    public void setOnCloseListener(@Nullable OnClickListener listener) {
    }

    /**
     * 设置返回按钮点击监听
     *
     * @param listener 监听
     */
    public void setOnBackIconListener(@Nullable OnClickListener listener) {
    }

    /**
     * 设置默认的返回图标点击监听
     *
     * @param activity Activity
     */
    public void setupBackButton(@NonNull Activity activity) {
    }

    /**
     * Empty here; CommonTitleBar overrides it to show the back icon and attach the listener.
     */
    public void setBackIconListener(@Nullable CloseClickListener listener) {
    }

    public void setCloseVisible(boolean visible) {
    }
}
