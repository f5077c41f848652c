/*
 * Watches a Boolean loading flag for the spaces page. Each true value triggers a forced refresh
 * and shows the loading container and the more button.
 */
package cn.pelrodor.ai.spaces.impl.ui;

import androidx.lifecycle.Observer;

import app.binding2.BaseSpacesFragmentBinding;
import cn.pelrodor.ai.common.util.ViewExtKt;

public final class SpacesLoadingObserver implements Observer {
    public final SpacesFragment fragment;

    public SpacesLoadingObserver(SpacesFragment spacesFragment) {
        this.fragment = spacesFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SpacesFragment this$0 = this.fragment;
        // A null value would throw on unboxing, so the LiveData must only emit non-null Booleans.
        Boolean isLoading = (Boolean) obj;
        int i10 = SpacesFragment.PANEL_HEIGHT;
        // False values change nothing here, so the views shown below are not hidden by this
        // observer.
        if (isLoading.booleanValue()) {
            this$0.getSharedViewModel().refresh(true);
            ViewExtKt.setVisible(((BaseSpacesFragmentBinding) this$0.getBinding()).loadingContainer);
            ViewExtKt.setVisible(((BaseSpacesFragmentBinding) this$0.getBinding()).moreIv);
        }
    }
}
