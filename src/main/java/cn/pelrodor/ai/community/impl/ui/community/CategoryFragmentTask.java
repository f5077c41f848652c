/*
 * Runs one of two follow-up jobs on a CommunityCategoryFragment, chosen by the mode fixed at
 * construction. Mode 0 hides the loading view of the hosting activity, but only when that activity
 * is a BaseActivity. Any other mode first checks that the fragment is neither destroyed nor
 * detached. It then asks the fragment's DiscoverRefreshObserver whether a refresh is pending. If
 * one is, it smooth-scrolls the article list back to position 0, starts the pull-to-refresh
 * layout, and finally clears the pending flag.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.community.databinding.CategoryFragmentBinding;


import app.discover.DiscoverRefreshObserver;

public final class CategoryFragmentTask implements Runnable {
    /**
     * Selects the job: 0 dismisses the loading view, and every other value, such as 1, runs the
     * refresh check.
     */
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
                // getActivity can return null or a plain activity; instanceof is false for null,
                // so both cases leave baseActivity null and skip the dismissal.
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
                // A destroyed or detached fragment skips the whole branch, so the pending flag is
                // left untouched for a later run.
                if (!fragment.isDestroyed() && !fragment.isDetached()) {
                    DiscoverRefreshObserver obs = fragment.getEventReceiver();
                    if (obs.getNeedsRefresh()) {
                        CategoryFragmentBinding binding = (CategoryFragmentBinding)fragment.getBinding();
                        RecyclerView rv = binding.recyclerView;
                        // A slow scroller brings the list back to the first article.
                        DiscoverRefreshObserver.SlowSmoothScroller scroller = new DiscoverRefreshObserver.SlowSmoothScroller(rv.getContext());
                        scroller.setTargetPosition(0);
                        RecyclerView.LayoutManager lm = rv.getLayoutManager();
                        // Without a layout manager the scroll is skipped, but the refresh below
                        // still starts.
                        if (lm != null) {
                            lm.startSmoothScroll(scroller);
                        }
                        SmartRefreshLayout refreshLayout = binding.refreshLayout;
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                    }
                    // The flag is cleared whether or not a refresh ran, so a later run only
                    // refreshes if something sets it to true again.
                    obs.setNeedsRefresh(false);
                }
                break;
            }
        }
    }
}
