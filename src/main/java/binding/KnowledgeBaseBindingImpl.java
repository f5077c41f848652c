/*
 * Concrete binding for the knowledge base screen. The constructor maps ten view slots, checks that
 * the hero header holds every child it needs, clears view tags and schedules a first pass. Two
 * dirty bits drive executeBindings. Bit 0x1, set by setViewModel, pushes the view model's adapter
 * into the recent-tasks list. Bit 0x4, set by invalidateAll, does that and also registers the app
 * bar and two frame layouts with ClickHelper. All flag reads and writes happen under the binding's
 * own lock.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.list.ListViewModel;
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.knowledgebase.impl.R;
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseViewModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings({"unchecked","deprecation"})
public final class KnowledgeBaseBindingImpl extends KnowledgeBaseBinding  {

    // Slot indices for views found by id: topHero 5, tabLayout 6, smartRefreshLyt 7, fabCreate 8
    // and btnSearch 9. Slots 0 to 4 are read from the same array but have no entry here.
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topHero, 5);
        sViewsWithIds.put(R.id.tabLayout, 6);
        sViewsWithIds.put(R.id.smartRefreshLyt, 7);
        sViewsWithIds.put(R.id.fabCreate, 8);
        sViewsWithIds.put(R.id.btnSearch, 9);
    }
    // views
    public final android.widget.FrameLayout mboundView3;
    public final android.widget.FrameLayout mboundView4;

    public KnowledgeBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots, indices 0 to 9, matching the highest index, 9, used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private KnowledgeBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order: app bar from slot 1, search button 9,
        // create button 8, recent-tasks list 2, tab layout 6.
        super(bindingComponent, root
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            );
        // the bound view at index 7 must be the refresh layout
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) bindings[7];
        // the hero header must contain all of its briefing views
        Object topHero = bindings[5];
        // The header check is skipped when slot 5 is empty, so a layout without topHero binds with
        // no validation.
        if (topHero != null) {
            View topHeroView = (View) topHero;
            // A value of 0 means nothing is missing, since Android resource ids are never 0. The
            // else-if chain records only the first absent id, in this order.
            int missingId = 0;
            // Each cast also throws ClassCastException if a child exists but is not the expected
            // widget type.
            if ((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.briefingContainer) == null) {
                missingId = R.id.briefingContainer;
            } else if ((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.briefingContent) == null) {
                missingId = R.id.briefingContent;
            } else if ((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.briefingEmpty) == null) {
                missingId = R.id.briefingEmpty;
            } else if (androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.heroCardBgLeft) == null) {
                missingId = R.id.heroCardBgLeft;
            } else if (androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.heroCardBgRight) == null) {
                missingId = R.id.heroCardBgRight;
            } else if ((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.ivAppLogo) == null) {
                missingId = R.id.ivAppLogo;
            } else if ((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.ivBriefingArrow) == null) {
                missingId = R.id.ivBriefingArrow;
            } else if ((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.ivBriefingIcon) == null) {
                missingId = R.id.ivBriefingIcon;
            } else if ((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.ivLogo) == null) {
                missingId = R.id.ivLogo;
            } else if ((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.ivSlogan) == null) {
                missingId = R.id.ivSlogan;
            } else if ((RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.rvRecentTasks) == null) {
                missingId = R.id.rvRecentTasks;
            } else if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.tvBriefingContentSubtitle) == null) {
                missingId = R.id.tvBriefingContentSubtitle;
            } else if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.tvBriefingContentTitle) == null) {
                missingId = R.id.tvBriefingContentTitle;
            } else if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(topHeroView, R.id.tvBriefingUnread) == null) {
                missingId = R.id.tvBriefingUnread;
            }
            if (missingId != 0) {
                String resourceName = topHeroView.getResources().getResourceName(missingId);
                // For example, if briefingEmpty is absent but both earlier ids exist, the message
                // ends with briefingEmpty's full resource name and construction stops.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // the hero header root must be a FrameLayout
            FrameLayout topHeroRoot = (FrameLayout) topHeroView;
        }
        // Tags on these mapped views are cleared to null before the root gets its binding tag.
        this.appBar.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.recentTasks.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x4 and schedules a pass that runs every
        // branch of executeBindings.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigning drops a pending 0x1, but 0x4 lies inside the 0x5 mask, so the adapter is
            // still rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(KnowledgeBaseViewModel ViewModel) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property id 3 are notified before the rebind is scheduled.
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together, so bits set during this pass survive for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoadMoreAdapter viewModelClassInt1 = null;
        // Declared as ListViewModel, so KnowledgeBaseViewModel must be a ListViewModel subtype;
        // adapter is read through that type.
        ListViewModel viewModel = this.viewModel;

        // Mask 0x5 means bit 0x1 or 0x4. For example, dirtyFlags 0x1 after setViewModel reads the
        // adapter, and 0x4 alone reads it too.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelClassInt1 = viewModel.adapter;
                }
        }
        // Click setup runs only on a full rebind, such as dirtyFlags 0x4 or 0x5, and not after
        // setViewModel alone (0x1).
        if ((dirtyFlags & 0x4L) != 0) {
            ClickHelper.setupView(this.appBar);
            ClickHelper.setupView(this.mboundView3);
            ClickHelper.setupView(this.mboundView4);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null view model leaves the adapter null, which detaches any adapter the list had.
            this.recentTasks.setAdapter(viewModelClassInt1);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
