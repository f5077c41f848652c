package cn.pelrodor.ai.community.impl.ui.community;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.community.databinding.CategoryFragmentBinding;

import kotlin.Lazy;

import app.discover.DiscoverRefreshObserver;

/**
 * One Runnable, two jobs picked by mode: 0 hides the host activity's loading view, and any other
 * value runs a pending scroll-to-top and refresh.
 */
public final class CategoryFragmentTask implements Runnable {
    public final int mode;
    public final CommunityCategoryFragment fragment;

    public CategoryFragmentTask(CommunityCategoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CommunityCategoryFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                int smallGap = CommunityCategoryFragment.SMALL_GAP;
                BaseActivity baseActivity = null;
                FragmentActivity activity = fragment.getActivity();
                // Only a BaseActivity has a loading view, so other hosts are skipped. So is a
                // detached fragment, whose getActivity() gives null.
                if (activity instanceof BaseActivity) {
                    baseActivity = (BaseActivity)activity;
                }
                if (baseActivity != null) {
                    baseActivity.dismissLoadingView();
                }
                break;
            }
            default: {
                int smallGap = CommunityCategoryFragment.SMALL_GAP;
                // Does nothing once the fragment is destroyed or detached, because its views and
                // binding may already be gone.
                if (!fragment.destroyed && !fragment.isDetached()) {
                    DiscoverRefreshObserver obs = fragment.eventReceiver;
                    if (obs.needsRefresh) {
                        RecyclerView rv = fragment.recyclerView;
                        Lazy<DiscoverRefreshObserver.SlowSmoothScroller> def2 = obs.lazyDefaults;
                        // Lazy returns the same scroller each time, so this target applies to the
                        // scroll started below.
                        def2.getValue().targetPosition = 0;
                        if (rv != null) {
                            RecyclerView.LayoutManager lm = rv.getLayoutManager();
                            if (lm != null) {
                                lm.startSmoothScroll(def2.getValue());
                            }
                        }
                        CategoryFragmentBinding binding = (CategoryFragmentBinding)fragment.getBinding();
                        SmartRefreshLayout refreshLayout = binding.refreshLayout;
                        if (refreshLayout != null) {
                            refreshLayout.h();
                        }
                    }
                    // Cleared even when no refresh ran, so one request causes at most one scroll.
                    obs.needsRefresh = false;
                }
                break;
            }
        }
    }
}
