/*
 * Supplies, on each invoke, a new AndroidViewModelFactory built on the application instance, for
 * view models that need an Application.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import kotlin.jvm.functions.Function0;
import cn.pelrodor.ai.application.FlowApplication;

public final class CategoryViewModelFactory implements Function0 {
    public CategoryViewModelFactory() {
    }

    @Override
    public Object invoke() {
        int smallGap = CommunityCategoryFragment.SMALL_GAP;
        // The instance from AppHolder is cast to FlowApplication, so any other type throws
        // ClassCastException here.
        FlowApplication application = (FlowApplication) app.core.AppHolder.getInstance();
        return new androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory(application);
    }
}
